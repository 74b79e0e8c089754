/*
 * Plays the realm track to players while they are in the galrolia:the_corrupted_realm dimension,
 * checked on every end-of-server-tick. A per-UUID countdown decides when the track starts and
 * repeats. It is removed as soon as the player is elsewhere or disconnects, so each return to the
 * realm waits through the start delay again.
 */
package com.galrolia;

import com.galrolia.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Plays realm music only while a player is in the galrolia:the_corrupted_realm dimension. It
 * first plays after 41 ticks (40 decrements, then play), then every 1301 ticks.
 */
public class CorruptedRealmMusicManager {
    private static final class_2960 CORRUPTED_REALM_ID =
            new class_2960("galrolia", "the_corrupted_realm");

    private static final int MUSIC_START_DELAY = 40;
    private static final int MUSIC_REPEAT_TIME = 1300;

    /**
     * An entry exists only while its player is in the realm; a missing entry makes the next realm
     * tick start from MUSIC_START_DELAY.
     */
    private static final Map<UUID, Integer> MUSIC_TIMERS = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CorruptedRealmMusicManager::tick);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            MUSIC_TIMERS.remove(uuid);
        });

        GalroLiaMod.LOGGER.info("Corrupted Realm music manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            if (!isInCorruptedRealm(player)) {
                MUSIC_TIMERS.remove(uuid);
                continue;
            }

            int timer = MUSIC_TIMERS.getOrDefault(uuid, MUSIC_START_DELAY);

            if (timer <= 0) {
                playMusic(player);
                MUSIC_TIMERS.put(uuid, MUSIC_REPEAT_TIME);
            } else {
                MUSIC_TIMERS.put(uuid, timer - 1);
            }
        }
    }

    private static boolean isInCorruptedRealm(class_3222 player) {
        class_1937 world = player.method_37908();

        // A null world counts as outside the realm, which makes tick clear the player's timer.
        if (world == null) {
            return false;
        }

        // Matches on the identifier of the world's registry key, so both namespace and path must
        // equal CORRUPTED_REALM_ID.
        return world.method_27983()
                .method_29177()
                .equals(CORRUPTED_REALM_ID);
    }

    private static void playMusic(class_3222 player) {
        player.method_17356(
                ModSounds.LIMINAL_REALM,
                class_3419.field_15250,
                1.0f,
                1.0f
        );

        GalroLiaMod.LOGGER.info("Playing Corrupted Realm music for " + player.method_5477().getString());
    }
}
