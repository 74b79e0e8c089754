/*
 * Runs a delayed, per-player crossing between worlds: startPortal stores a pending entry keyed by
 * the player's UUID and plays opening effects, and tick, which register hooks to the end of each
 * server tick, advances every entry. An entry gets effects every 5 ticks, a warning at 30 and, at
 * 60, a call to teleportPlayer before it is removed. teleportPlayer toggles between
 * CORRUPTED_REALM_KEY and class_1937.field_25179, building a landing platform on the realm side.
 * Nothing advances until register has been called.
 */
package com.galrolia.item;

import com.galrolia.GalroLiaMod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class CorruptedPortalManager {

    public static final class_5321<class_1937> CORRUPTED_REALM_KEY =
            class_5321.method_29179(class_7924.field_41223, new class_2960("galrolia", "the_corrupted_realm"));

    /**
     * Holds at most one entry per player, since startPortal ignores a UUID already present;
     * entries leave only through tick.
     */
    private static final Map<UUID, PendingPortal> PENDING_PORTALS = new HashMap<>();

    public static void register() {
        // Registering twice would add a second listener and advance each entry twice per server
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(CorruptedPortalManager::tick);
        GalroLiaMod.LOGGER.info("Corrupted portal manager loaded!");
    }

    public static void startPortal(class_3222 player, class_2338 portalPos) {
        UUID uuid = player.method_5667();

        // A repeat call while an entry is pending returns before any message or effect, so the
        // countdown is not restarted.
        if (PENDING_PORTALS.containsKey(uuid)) {
            return;
        }

        PENDING_PORTALS.put(uuid, new PendingPortal(portalPos));

        class_3218 world = player.method_51469();

        player.method_7353(class_2561.method_43470("The gate begins to open."), true);
        player.method_6092(new class_1293(class_1294.field_38092, 80, 0));
        player.method_6092(new class_1293(class_1294.field_5909, 60, 2));

        // The 0.5 offsets centre the effects on the block and 1.5 lifts them; portalPos (10, 64,
        // -3) gives (10.5, 65.5, -2.5).
        world.method_14199(
                class_2398.field_11214,
                portalPos.method_10263() + 0.5,
                portalPos.method_10264() + 1.5,
                portalPos.method_10260() + 0.5,
                120,
                1.2,
                1.8,
                1.2,
                0.12
        );

        world.method_8396(
                null,
                portalPos,
                class_3417.field_23116,
                class_3419.field_15245,
                1.2f,
                0.45f
        );
    }

    private static void tick(MinecraftServer server) {
        // An explicit Iterator lets entries be removed mid-loop through iterator.remove without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, PendingPortal>> iterator = PENDING_PORTALS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingPortal> entry = iterator.next();

            // The player is looked up by UUID on each tick; null means they are gone, and the
            // entry is dropped with no teleport.
            class_3222 player = server.method_3760().method_14602(entry.getKey());

            if (player == null) {
                iterator.remove();
                continue;
            }

            PendingPortal pending = entry.getValue();
            pending.ticks++;

            class_3218 world = player.method_51469();
            class_2338 pos = pending.portalPos;

            // Fires on ticks 5, 10, ..., 60, twelve times in all, the last on the teleport tick
            // itself.
            if (pending.ticks % 5 == 0) {
                world.method_14199(
                        class_2398.field_11214,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.5,
                        pos.method_10260() + 0.5,
                        40,
                        1.4,
                        2.0,
                        1.4,
                        0.18
                );

                world.method_14199(
                        class_2398.field_23114,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.2,
                        pos.method_10260() + 0.5,
                        15,
                        1.0,
                        1.5,
                        1.0,
                        0.04
                );
            }

            if (pending.ticks == 30) {
                player.method_7353(class_2561.method_43470("Something is pulling you in."), true);

                world.method_8396(
                        null,
                        pos,
                        class_3417.field_38068,
                        class_3419.field_15251,
                        1.3f,
                        0.6f
                );
            }

            // The entry is removed even if teleportPlayer returned early because the target world
            // was missing, so the crossing is never retried.
            if (pending.ticks >= 60) {
                teleportPlayer(server, player, pos);
                iterator.remove();
            }
        }
    }

    private static void teleportPlayer(MinecraftServer server, class_3222 player, class_2338 portalPos) {
        class_3218 currentWorld = player.method_51469();

        class_5321<class_1937> targetKey;

        // From the realm the target is class_1937.field_25179; from any other world it is the
        // realm.
        if (currentWorld.method_27983().equals(CORRUPTED_REALM_KEY)) {
            targetKey = class_1937.field_25179;
        } else {
            targetKey = CORRUPTED_REALM_KEY;
        }

        class_3218 targetWorld = server.method_3847(targetKey);

        if (targetWorld == null) {
            player.method_7353(class_2561.method_43470("The Corrupted Realm is not loaded."), true);
            return;
        }

        currentWorld.method_14199(class_2398.field_11251, portalPos.method_10263() + 0.5, portalPos.method_10264() + 1.5, portalPos.method_10260() + 0.5, 80, 1.0, 1.4, 1.0, 0.05);

        currentWorld.method_8396(null, portalPos, class_3417.field_14879, class_3419.field_15248, 1.2f, 0.45f);

        class_2338 targetPos;

        // Arrival in class_1937.field_25179 is one block above the position method_43126 returns;
        // in the realm it is always (0, 100, 0), with a platform built first so the player lands
        // on it.
        if (targetKey.equals(class_1937.field_25179)) {
            targetPos = targetWorld.method_43126().method_10084();
        } else {
            targetPos = new class_2338(0, 100, 0);

            createArrivalPlatform(targetWorld, targetPos);
        }

        // X and Z get +0.5 so the player stands in the block centre; the player's own method_36454
        // and method_36455 values are passed through unchanged.
        player.method_14251(
                targetWorld,
                targetPos.method_10263() + 0.5,
                targetPos.method_10264(),
                targetPos.method_10260() + 0.5,
                player.method_36454(),
                player.method_36455()
        );

        targetWorld.method_14199(
                class_2398.field_11214,
                targetPos.method_10263() + 0.5,
                targetPos.method_10264() + 1.0,
                targetPos.method_10260() + 0.5,
                120,
                1.0,
                1.5,
                1.0,
                0.1
        );

        targetWorld.method_8396(
                null,
                targetPos,
                class_3417.field_14564.comp_349(),
                class_3419.field_15256,
                1.0f,
                0.5f
        );
    }

    /**
     * Fills a 5 by 5 square one block below center with class_2246.field_10445, the catalyst
     * frame's edge block, but only where method_22347 holds, so existing blocks stay; center (0,
     * 100, 0) covers (-2, 99, -2) to (2, 99, 2).
     */
    private static void createArrivalPlatform(class_3218 world, class_2338 center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                class_2338 floor = center.method_10069(x, -1, z);

                if (world.method_22347(floor)) {
                    world.method_8501(floor, class_2246.field_10445.method_9564());
                }
            }
        }
    }

    /**
     * Countdown state per player: the portal position fixed at startPortal and a tick count
     * starting at 0.
     */
    private static class PendingPortal {
        private final class_2338 portalPos;
        private int ticks;

        private PendingPortal(class_2338 portalPos) {
            this.portalPos = portalPos;
            this.ticks = 0;
        }
    }
}
