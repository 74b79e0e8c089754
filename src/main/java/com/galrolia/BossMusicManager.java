/*
 * Plays boss-fight music to players near a tagged boss entity, driven by the server's end-of-tick
 * event. Each player has two UUID-keyed counters: one limits the entity scan to one tick in 21,
 * and the other spaces repeats of the track. Leaving range drops the music counter, and
 * disconnecting drops both.
 */
package com.galrolia;

import com.galrolia.entity.GalroLiaEntity;
import com.galrolia.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class BossMusicManager {
    private static final int CHECK_INTERVAL = 20;
    private static final int MUSIC_REPEAT_TIME = 1300;
    private static final double BOSS_MUSIC_RANGE = 160.0;

    /**
     * Absent entries count as 0, so a newly seen player is checked on the very first tick.
     */
    private static final Map<UUID, Integer> CHECK_TIMERS = new HashMap<>();
    private static final Map<UUID, Integer> MUSIC_TIMERS = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(BossMusicManager::tick);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            CHECK_TIMERS.remove(uuid);
            MUSIC_TIMERS.remove(uuid);
        });

        GalroLiaMod.LOGGER.info("Boss music manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            int checkTimer = CHECK_TIMERS.getOrDefault(uuid, 0);

            // Timing: the check tick stores 20, the next 20 ticks count it down to 0, and the tick
            // after that checks again, so checks run every 21 ticks.
            if (checkTimer > 0) {
                CHECK_TIMERS.put(uuid, checkTimer - 1);
                continue;
            }

            CHECK_TIMERS.put(uuid, CHECK_INTERVAL);

            if (!isBossNearby(player)) {
                // Dropping the timer means a player who comes back into range hears the track at
                // the very next check.
                MUSIC_TIMERS.remove(uuid);
                continue;
            }

            int musicTimer = MUSIC_TIMERS.getOrDefault(uuid, 0);

            // The music timer only advances once per check, so it counts down by the check interval
            if (musicTimer <= 0) {
                // A fresh timer of 0 plays at once; then 1300 falls by 20 per check and reaches 0
                // at the 66th check, so the track repeats every 66 × 21 = 1386 ticks.
                playBossMusic(player);
                MUSIC_TIMERS.put(uuid, MUSIC_REPEAT_TIME);
            } else {
                MUSIC_TIMERS.put(uuid, musicTimer - CHECK_INTERVAL);
            }
        }
    }

    private static boolean isBossNearby(class_3222 player) {
        double rangeSquared = BOSS_MUSIC_RANGE * BOSS_MUSIC_RANGE;

        // Scans every entity in the player's world; a match needs the galrolia_boss tag and no
        // galrolia_sky_descent tag, and squared distance is compared with 160² = 25600.
        for (class_1297 entity : player.method_51469().method_27909()) {
            if (!(entity instanceof GalroLiaEntity)) {
                continue;
            }

            if (!entity.method_5752().contains("galrolia_boss")) {
                continue;
            }

            if (entity.method_5752().contains("galrolia_sky_descent")) {
                continue;
            }

            if (entity.method_5858(player) <= rangeSquared) {
                return true;
            }
        }

        return false;
    }

    private static void playBossMusic(class_3222 player) {
        player.method_17356(
                ModSounds.BOSS_FIGHT,
                class_3419.field_15250,
                1.0f,
                1.0f
        );

        GalroLiaMod.LOGGER.info("Playing boss music for " + player.method_5477().getString());
    }
}
