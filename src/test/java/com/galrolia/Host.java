package com.galrolia;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.stream.StreamSupport;

/** Starts the mod once through fabric.mod.json's entrypoints, as the stand-in launcher does, and gives each test a fresh server. */
final class Host {
    static final class_5321<net.minecraft.class_1937> REALM =
            class_5321.method_29179(class_7924.field_41223, new class_2960("galrolia", "the_corrupted_realm"));
    private static int players;

    static MinecraftServer server(long seed) {
        Launcher.initializeMods();
        return new MinecraftServer(seed);
    }

    /** Joins an operator player with a name no other test uses, so the mod's per-player state starts empty. */
    static class_3222 join(MinecraftServer server) {
        class_3222 player = server.join("Player" + ++players);
        player.permissionLevel = 4;
        return player;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    static List<class_1297> tagged(class_3218 world, String tag) {
        return all(world, class_1297.class).stream().filter(entity -> entity.method_5752().contains(tag)).toList();
    }

    static <T> List<T> all(class_3218 world, Class<T> type) {
        return StreamSupport.stream(world.method_27909().spliterator(), false).filter(type::isInstance).map(type::cast).toList();
    }
}
