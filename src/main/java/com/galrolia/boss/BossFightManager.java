/*
 * Runs a server-side boss encounter through three steps that execute in order at the end of every
 * server tick: start a countdown for one qualifying player carrying GALROLIA_SLAYER, advance that
 * countdown, then run the spawned boss. All state lives in static maps keyed by the owner player's
 * UUID, and getBossEntity needs both ACTIVE_BOSSES and BOSS_WORLDS to find the boss. With 10
 * seconds left, the boss spawns above the owner in a descent state and is activated at zero. When
 * it dies, it passes GALROLIA_HEART to method_5775, tags nearby players and has its map entries
 * cleared by cleanupFightData.
 */
package com.galrolia.boss;

import com.galrolia.GalroLiaMod;
import com.galrolia.entity.ModEntities;
import com.galrolia.entity.GalroLiaEntity;
import com.galrolia.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public class BossFightManager {
    /**
     * Shared source for ability cooldown lengths, ability choice and arrow spawn offsets.
     */
    private static final Random RANDOM = new Random();

    /**
     * 1200 ticks, which is 60 seconds at 20 ticks per second and matches the "60 seconds" text
     * sent when a countdown starts.
     */
    private static final int COUNTDOWN_TICKS = 20 * 60;
    /**
     * The countdown value (200 ticks, 10 seconds left) at which spawnBossFromSky runs.
     */
    private static final int SKY_DESCENT_START_TICKS = 20 * 10;
    /**
     * Squared for distance checks in findNearestFightPlayer and also written into one of the boss
     * attributes in configureBossStats.
     */
    private static final double BOSS_TARGET_RANGE = 140.0;
    /**
     * Only weaknessPulse uses this; arrowRain and darkPulse use their own literal ranges of 55 and
     * 28.
     */
    private static final double BOSS_ABILITY_RANGE = 38.0;

    /**
     * Owner UUID to ticks remaining; an entry exists from countdown start until activation or
     * until the owner is lost.
     */
    private static final Map<UUID, Integer> COUNTDOWNS = new HashMap<>();
    /**
     * Owner UUID to boss entity UUID; an entry lasts from spawn until tickBosses finds the boss
     * missing or dead.
     */
    private static final Map<UUID, UUID> ACTIVE_BOSSES = new HashMap<>();
    private static final Map<UUID, class_5321<class_1937>> BOSS_WORLDS = new HashMap<>();
    private static final Map<UUID, Integer> ABILITY_TIMERS = new HashMap<>();
    /**
     * One bar per owner, created at spawn and cleared in cleanupFightData.
     */
    private static final Map<UUID, class_3213> BOSS_BARS = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(BossFightManager::tick);
        GalroLiaMod.LOGGER.info("GalroLia boss fight manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        // Because the countdown starts before tickCountdowns runs, a new 1200-tick entry is
        // processed in the same tick: 1200 % 200 == 0 sends the "60 seconds" line, and the entry
        // drops to 1199.
        tryStartCountdown(server);
        tickCountdowns(server);
        tickBosses(server);
    }

    private static void tryStartCountdown(MinecraftServer server) {
        // Only one encounter runs at a time: nothing starts while any countdown or any boss entry
        // exists.
        if (!COUNTDOWNS.isEmpty()) {
            return;
        }

        if (!ACTIVE_BOSSES.isEmpty()) {
            return;
        }

        // The first qualifying player in list order becomes the owner, and the return below stops
        // the scan after one.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!isValidCountdownPlayer(player)) {
                continue;
            }

            if (!hasGalroLiaSlayer(player)) {
                continue;
            }

            UUID uuid = player.method_5667();
            COUNTDOWNS.put(uuid, COUNTDOWN_TICKS);

            player.method_7353(
                    class_2561.method_43470("GalroLia has noticed the Slayer.")
                            .method_27695(class_124.field_1079, class_124.field_1067),
                    false
            );

            player.method_7353(
                    class_2561.method_43470("It is coming in 60 seconds.")
                            .method_27692(class_124.field_1080),
                    false
            );

            player.method_51469().method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_15163,
                    class_3419.field_15251,
                    0.9f,
                    0.45f
            );

            return;
        }
    }

    /**
     * Rejects null players, players whose method_5805 is false, players for whom method_7337 or
     * method_7325 is true, and players carrying either tag; the checks are identical to
     * isValidFightTarget.
     */
    private static boolean isValidCountdownPlayer(class_3222 player) {
        if (player == null) {
            return false;
        }

        if (!player.method_5805()) {
            return false;
        }

        if (player.method_7337() || player.method_7325()) {
            return false;
        }

        // finishBossFight adds this tag, so a player who helped defeat the boss can never start
        // another countdown.
        if (player.method_5752().contains("galrolia_defeated")) {
            return false;
        }

        if (player.method_5752().contains("galrolia_found_you")) {
            return false;
        }

        return true;
    }

    private static boolean hasGalroLiaSlayer(class_3222 player) {
        // Checks every slot index from 0 up to method_5439 and stops at the first GALROLIA_SLAYER
        // stack.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);

            if (stack.method_31574(ModItems.GALROLIA_SLAYER)) {
                return true;
            }
        }

        return false;
    }

    private static void tickCountdowns(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> iterator = COUNTDOWNS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            UUID ownerUuid = entry.getKey();
            int ticksLeft = entry.getValue();

            // Null when the owner is no longer on the player list.
            class_3222 owner = server.method_3760().method_14602(ownerUuid);

            // Order matters: discardBossForOwner runs first because getBossEntity still needs
            // BOSS_WORLDS, and iterator.remove comes before cleanupFightData because removing a
            // still-present key from COUNTDOWNS directly would make the next iterator.next throw
            // ConcurrentModificationException. The ACTIVE_BOSSES entry is left behind, and
            // tickBosses drops it once getBossEntity fails.
            if (owner == null || !owner.method_5805()) {
                discardBossForOwner(server, ownerUuid);
                iterator.remove();
                cleanupFightData(ownerUuid);
                continue;
            }

            // The boss appears in the sky before the countdown ends and descends until activation.
            if (ticksLeft == SKY_DESCENT_START_TICKS) {
                // Fires on exactly one tick, since the value steps down by one each tick.
                spawnBossFromSky(owner);

                owner.method_7353(
                        class_2561.method_43470("LOOK UP.")
                                .method_27695(class_124.field_1079, class_124.field_1067),
                        false
                );
            }

            // Runs before the zero check so the "arrives in 0" line still goes out on the final
            // tick.
            showCountdownMessage(owner, ticksLeft);

            // Only the countdown entry is removed; the ACTIVE_BOSSES entry stays, so tickBosses
            // takes over from the next pass.
            if (ticksLeft <= 0) {
                activateSkyBoss(server, ownerUuid, owner);
                iterator.remove();
                continue;
            }

            // Counting down from 1200 to 0 means activation happens on the 1201st tick of the
            // countdown.
            entry.setValue(ticksLeft - 1);
        }
    }

    private static void showCountdownMessage(class_3222 player, int ticksLeft) {
        // Integer division rounds down, so 199 ticks shows 9.
        int secondsLeft = Math.max(0, ticksLeft / 20);

        // In the last ten seconds, a line and a sound go out on every multiple of 20 (200, 180 …
        // 0). The return keeps the 200-tick case from also matching the branch below.
        if (secondsLeft <= 10 && ticksLeft % 20 == 0) {
            player.method_7353(
                    class_2561.method_43470("GalroLia arrives in " + secondsLeft)
                            .method_27695(class_124.field_1079, class_124.field_1067),
                    true
            );

            player.method_51469().method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_14624.comp_349(),
                    class_3419.field_15251,
                    0.8f,
                    0.5f
            );

            return;
        }

        // Before that, a line goes out every 200 ticks: at 1200, 1000, 800, 600 and 400.
        if (ticksLeft % 200 == 0) {
            player.method_7353(
                    class_2561.method_43470("GalroLia arrives in " + secondsLeft + " seconds.")
                            .method_27692(class_124.field_1080),
                    true
            );
        }
    }

    private static GalroLiaEntity spawnBossFromSky(class_3222 player) {
        UUID ownerUuid = player.method_5667();

        // Returning an existing boss lets activateSkyBoss call this as a fallback without creating
        // a second one.
        GalroLiaEntity existingBoss = getBossEntity(player.method_5682(), ownerUuid);

        if (existingBoss != null) {
            return existingBoss;
        }

        class_3218 world = player.method_51469();
        class_2338 playerPos = player.method_24515();

        int x = playerPos.method_10263();
        int z = playerPos.method_10260();

        // Column height at the player's x and z, taken from method_8624.
        int groundY = world.method_8624(class_2902.class_2903.field_13202, x, z);

        // The boss spawns 38 above that height but no higher than method_31600 minus 5; for
        // example, a height of 64 gives 102 unless the cap is lower.
        int spawnY = Math.min(
                world.method_31600() - 5,
                groundY + 38
        );

        class_2338 spawnPos = new class_2338(x, spawnY, z);

        GalroLiaEntity boss = ModEntities.GALROLIA.method_5883(world);

        // If creation fails, no map entries or boss bar are written, so activateSkyBoss tries once
        // more at zero.
        if (boss == null) {
            return null;
        }

        // The 0.5 offsets place the boss in the middle of the column rather than on its corner.
        boss.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                0.0f,
                0.0f
        );

        // "galrolia_sky_descent" makes tickBosses run only the descent effects. activateSkyBoss
        // removes it and reverses the three flags set true here.
        boss.method_5780("galrolia_boss");
        boss.method_5780("galrolia_sky_descent");
        boss.method_5977(true);
        boss.method_5684(true);
        boss.method_5803(true);
        boss.method_5875(false);

        // Lasts 280 ticks, longer than the 200-tick descent; activateSkyBoss removes it explicitly
        // either way.
        boss.method_6092(new class_1293(
                class_1294.field_5906,
                20 * 14,
                0
        ));

        // Stats are set before method_8649 adds the boss to the world, and set again on
        // activation.
        configureBossStats(boss);

        world.method_8649(boss);

        // ACTIVE_BOSSES and BOSS_WORLDS must both be filled for getBossEntity to find the boss.
        // The ability timer of 100 stays frozen during descent, so after activation the first
        // ability fires on the 101st tick.
        ACTIVE_BOSSES.put(ownerUuid, boss.method_5667());
        BOSS_WORLDS.put(ownerUuid, world.method_27983());
        ABILITY_TIMERS.put(ownerUuid, 100);

        // Needs the boss to exist; the first update inside shows the bar to qualifying players
        // right away.
        createBossBar(ownerUuid, boss);

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14792,
                class_3419.field_15251,
                1.0f,
                0.55f
        );

        world.method_14199(
                class_2398.field_23114,
                boss.method_23317(),
                boss.method_23318(),
                boss.method_23321(),
                180,
                1.5,
                2.0,
                1.5,
                0.08
        );

        return boss;
    }

    private static void configureBossStats(GalroLiaEntity boss) {
        // Each attribute is written only when method_5996 returns one, so an entity lacking it is
        // skipped instead of causing a NullPointerException.
        if (boss.method_5996(class_5134.field_23716) != null) {
            boss.method_5996(class_5134.field_23716).method_6192(750.0);
        }

        boss.method_6033(750.0f);

        if (boss.method_5996(class_5134.field_23721) != null) {
            boss.method_5996(class_5134.field_23721).method_6192(20.0);
        }

        if (boss.method_5996(class_5134.field_23719) != null) {
            boss.method_5996(class_5134.field_23719).method_6192(0.42);
        }

        if (boss.method_5996(class_5134.field_23717) != null) {
            boss.method_5996(class_5134.field_23717).method_6192(BOSS_TARGET_RANGE);
        }

        if (boss.method_5996(class_5134.field_23724) != null) {
            boss.method_5996(class_5134.field_23724).method_6192(10.0);
        }
    }

    private static void activateSkyBoss(MinecraftServer server, UUID ownerUuid, class_3222 owner) {
        // The boss can be missing if the spawn at 200 ticks failed or the entity has since
        // disappeared, so spawning is retried here.
        GalroLiaEntity boss = getBossEntity(server, ownerUuid);

        if (boss == null) {
            boss = spawnBossFromSky(owner);
        }

        // If the spawn fails again, the caller still drops the countdown, leaving no state, and a
        // new countdown can start on a later tick.
        if (boss == null) {
            return;
        }

        // Removing this tag switches tickBosses from the descent branch to targeting and
        // abilities; the next three lines undo the flags set at spawn.
        boss.method_5752().remove("galrolia_sky_descent");
        boss.method_5977(false);
        boss.method_5684(false);
        boss.method_5803(false);
        boss.method_6016(class_1294.field_5906);

        configureBossStats(boss);

        // The target is picked immediately so the boss engages on the activation tick instead of
        // the next one.
        class_3222 target = findNearestFightPlayer(boss);

        if (target != null) {
            boss.method_5980(target);
        }

        updateBossBar(ownerUuid, boss);

        boss.method_37908().method_8396(
                null,
                boss.method_24515(),
                class_3417.field_14671,
                class_3419.field_15251,
                1.0f,
                0.55f
        );

        if (boss.method_37908() instanceof class_3218 world) {
            world.method_14199(
                    class_2398.field_11251,
                    boss.method_23317(),
                    boss.method_23318() + 1.0,
                    boss.method_23321(),
                    180,
                    1.2,
                    1.5,
                    1.2,
                    0.1
            );
        }

        // The arrival message reaches only valid fight targets within 120.
        for (class_3222 player : getNearbyFightPlayers(boss, 120.0)) {
            player.method_7353(
                    class_2561.method_43470("GalroLia has arrived.")
                            .method_27695(class_124.field_1079, class_124.field_1067),
                    false
            );
        }
    }

    private static void tickBosses(MinecraftServer server) {
        Iterator<Map.Entry<UUID, UUID>> iterator = ACTIVE_BOSSES.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, UUID> entry = iterator.next();
            UUID ownerUuid = entry.getKey();

            // Null when the entity is gone or its world is not loaded; the fight data is dropped
            // without any reward or defeat tags.
            GalroLiaEntity boss = getBossEntity(server, ownerUuid);

            if (boss == null) {
                iterator.remove();
                cleanupFightData(ownerUuid);
                continue;
            }

            // Removing the entry right after finishBossFight ensures the reward and messages
            // happen once per boss.
            if (!boss.method_5805() || boss.method_6032() <= 0.0f) {
                finishBossFight(server, ownerUuid, boss);
                iterator.remove();
                cleanupFightData(ownerUuid);
                continue;
            }

            // While descending, the boss skips targeting and abilities, so its ability timer does
            // not count down.
            if (boss.method_5752().contains("galrolia_sky_descent")) {
                tickSkyDescent(boss);
                updateBossBar(ownerUuid, boss);
                continue;
            }

            class_3222 target = findNearestFightPlayer(boss);

            if (target != null) {
                boss.method_5980(target);
            }

            updateBossBar(ownerUuid, boss);
            tickBossAbilities(ownerUuid, boss);
        }
    }

    private static void tickSkyDescent(GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_22246,
                boss.method_23317(),
                boss.method_23318() + 1.0,
                boss.method_23321(),
                8,
                0.4,
                0.8,
                0.4,
                0.02
        );

        // The sound plays only when field_6012 is a multiple of 20, while particles spawn every
        // tick.
        if (boss.field_6012 % 20 == 0) {
            world.method_8396(
                    null,
                    boss.method_24515(),
                    class_3417.field_14696,
                    class_3419.field_15251,
                    0.7f,
                    0.45f
            );
        }
    }

    private static void tickBossAbilities(UUID ownerUuid, GalroLiaEntity boss) {
        // Falls back to 100 if the timer entry is missing.
        int timer = ABILITY_TIMERS.getOrDefault(ownerUuid, 100);

        if (timer > 0) {
            ABILITY_TIMERS.put(ownerUuid, timer - 1);
            return;
        }

        // The cooldown is reset before the ability runs, to between 80 and 159 ticks, and each of
        // the three abilities has a 1-in-3 chance. An ability that finds no player in range still
        // uses up the cooldown.
        ABILITY_TIMERS.put(ownerUuid, 80 + RANDOM.nextInt(80));

        int ability = RANDOM.nextInt(3);

        switch (ability) {
            case 0 -> weaknessPulse(boss);
            case 1 -> arrowRain(boss);
            case 2 -> darkPulse(boss);
        }
    }

    private static void weaknessPulse(GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return;
        }

        List<class_3222> players = getNearbyFightPlayers(boss, BOSS_ABILITY_RANGE);

        if (players.isEmpty()) {
            return;
        }

        world.method_8396(
                null,
                boss.method_24515(),
                class_3417.field_15163,
                class_3419.field_15251,
                1.0f,
                0.45f
        );

        world.method_14199(
                class_2398.field_23114,
                boss.method_23317(),
                boss.method_23318() + 1.0,
                boss.method_23321(),
                90,
                2.0,
                1.4,
                2.0,
                0.08
        );

        for (class_3222 player : players) {
            // Durations are 120, 80 and 80 ticks, with amplifiers 1, 1 and 0.
            player.method_6092(new class_1293(
                    class_1294.field_5911,
                    20 * 6,
                    1
            ));

            player.method_6092(new class_1293(
                    class_1294.field_5909,
                    20 * 4,
                    1
            ));

            player.method_6092(new class_1293(
                    class_1294.field_38092,
                    20 * 4,
                    0
            ));
        }
    }

    private static void arrowRain(GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return;
        }

        List<class_3222> players = getNearbyFightPlayers(boss, 55.0);

        if (players.isEmpty()) {
            return;
        }

        world.method_8396(
                null,
                boss.method_24515(),
                class_3417.field_14600,
                class_3419.field_15251,
                1.0f,
                0.55f
        );

        for (class_3222 player : players) {
            // Nine arrows per player, each placed with x and z offset uniformly in [-4, 4) and 12
            // to 16 above the player, owned by the boss, with a velocity of (0, -1.7, 0).
            for (int i = 0; i < 9; i++) {
                double x = player.method_23317() + (RANDOM.nextDouble() * 8.0) - 4.0;
                double y = player.method_23318() + 12.0 + RANDOM.nextDouble() * 4.0;
                double z = player.method_23321() + (RANDOM.nextDouble() * 8.0) - 4.0;

                class_1667 arrow = new class_1667(world, x, y, z);
                arrow.method_7432(boss);
                arrow.method_7438(6.0);
                arrow.method_18800(0.0, -1.7, 0.0);

                world.method_8649(arrow);
            }
        }
    }

    private static void darkPulse(GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return;
        }

        List<class_3222> players = getNearbyFightPlayers(boss, 28.0);

        if (players.isEmpty()) {
            return;
        }

        world.method_8396(
                null,
                boss.method_24515(),
                class_3417.field_38830,
                class_3419.field_15251,
                1.0f,
                0.7f
        );

        world.method_14199(
                class_2398.field_11251,
                boss.method_23317(),
                boss.method_23318() + 1.0,
                boss.method_23321(),
                160,
                2.4,
                1.2,
                2.4,
                0.12
        );

        for (class_3222 player : players) {
            double dx = player.method_23317() - boss.method_23317();
            double dz = player.method_23321() - boss.method_23321();

            // Horizontal distance only; for example, dx 3 and dz 4 give length 5, so the unit
            // direction is (0.6, 0.8) and method_5762 receives (0.96, 0.55, 1.28).
            double length = Math.sqrt(dx * dx + dz * dz);

            // Player standing on the boss: push in a fixed direction instead of dividing by zero.
            if (length < 0.001) {
                dx = 1.0;
                dz = 0.0;
                length = 1.0;
            }

            dx /= length;
            dz /= length;

            // Each player in range takes 5.0 from the source returned by method_48831 before the
            // push.
            player.method_5643(world.method_48963().method_48831(), 5.0f);
            player.method_5762(dx * 1.6, 0.55, dz * 1.6);
            player.field_6037 = true;
        }
    }

    private static class_3222 findNearestFightPlayer(GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return null;
        }

        class_3222 nearest = null;
        // Stores squared distances and compares them with the squared range, which avoids a square
        // root per player.
        double nearestDistance = Double.MAX_VALUE;
        double rangeSquared = BOSS_TARGET_RANGE * BOSS_TARGET_RANGE;

        // Only players in the boss's own world are considered; on a tie, the strict comparison
        // keeps the first player found.
        for (class_3222 player : world.method_18456()) {
            if (!isValidFightTarget(player)) {
                continue;
            }

            double distance = player.method_5858(boss);

            if (distance > rangeSquared) {
                continue;
            }

            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        return nearest;
    }

    /**
     * Always returns a fresh list, which is empty when the boss is not in a class_3218 world.
     */
    private static List<class_3222> getNearbyFightPlayers(GalroLiaEntity boss, double range) {
        List<class_3222> players = new ArrayList<>();

        if (!(boss.method_37908() instanceof class_3218 world)) {
            return players;
        }

        double rangeSquared = range * range;

        for (class_3222 player : world.method_18456()) {
            if (!isValidFightTarget(player)) {
                continue;
            }

            // The boundary is inclusive, so a player exactly at the range is included.
            if (player.method_5858(boss) <= rangeSquared) {
                players.add(player);
            }
        }

        return players;
    }

    /**
     * The same rules as isValidCountdownPlayer, so players carrying galrolia_defeated are ignored
     * by targeting, abilities and the boss bar.
     */
    private static boolean isValidFightTarget(class_3222 player) {
        if (player == null) {
            return false;
        }

        if (!player.method_5805()) {
            return false;
        }

        if (player.method_7337() || player.method_7325()) {
            return false;
        }

        if (player.method_5752().contains("galrolia_defeated")) {
            return false;
        }

        if (player.method_5752().contains("galrolia_found_you")) {
            return false;
        }

        return true;
    }

    /**
     * Null if either map lacks the owner, the world is not loaded, or the UUID is not a
     * GalroLiaEntity there.
     */
    private static GalroLiaEntity getBossEntity(MinecraftServer server, UUID ownerUuid) {
        UUID bossUuid = ACTIVE_BOSSES.get(ownerUuid);
        class_5321<class_1937> worldKey = BOSS_WORLDS.get(ownerUuid);

        if (bossUuid == null || worldKey == null) {
            return null;
        }

        // Null when the stored world key is not currently loaded on the server.
        class_3218 world = server.method_3847(worldKey);

        if (world == null) {
            return null;
        }

        class_1297 entity = world.method_14190(bossUuid);

        // Returns null if the UUID is missing in that world or belongs to an entity of another
        // type.
        if (entity instanceof GalroLiaEntity boss) {
            return boss;
        }

        return null;
    }

    private static void finishBossFight(MinecraftServer server, UUID ownerUuid, GalroLiaEntity boss) {
        if (!(boss.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Passes a single GALROLIA_HEART stack to method_5775 on the boss.
        boss.method_5775(new class_1799(ModItems.GALROLIA_HEART));

        world.method_8396(
                null,
                boss.method_24515(),
                class_3417.field_15136,
                class_3419.field_15251,
                1.0f,
                0.65f
        );

        world.method_14199(
                class_2398.field_23114,
                boss.method_23317(),
                boss.method_23318() + 1.0,
                boss.method_23321(),
                250,
                2.0,
                2.0,
                2.0,
                0.1
        );

        // Every online player gets these lines and an empty REMOVE_GALROLIA_TAB_PACKET, whatever
        // their world or distance.
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(
                    class_2561.method_43470("GalroLia has fallen.")
                            .method_27695(class_124.field_1079, class_124.field_1067),
                    false
            );

            player.method_7353(
                    class_2561.method_43470("GalroLia left the game")
                            .method_27692(class_124.field_1054),
                    false
            );

            ServerPlayNetworking.send(player, GalroLiaMod.REMOVE_GALROLIA_TAB_PACKET, PacketByteBufs.empty());
        }

        // Only valid targets within 180 get the tag, so players for whom method_7337 or
        // method_7325 is true, or who are farther away, stay eligible for a future countdown.
        for (class_3222 player : getNearbyFightPlayers(boss, 180.0)) {
            player.method_5780("galrolia_defeated");
        }
    }

    private static void discardBossForOwner(MinecraftServer server, UUID ownerUuid) {
        GalroLiaEntity boss = getBossEntity(server, ownerUuid);

        if (boss != null) {
            // Only acts if the boss can still be resolved, which is why callers run this before
            // cleanupFightData removes BOSS_WORLDS.
            boss.method_31472();
        }
    }

    private static void createBossBar(UUID ownerUuid, GalroLiaEntity boss) {
        class_3213 bossBar = new class_3213(
                class_2561.method_43470("GalroLia")
                        .method_27695(class_124.field_1079, class_124.field_1067),
                class_1259.class_1260.field_5784,
                class_1259.class_1261.field_5795
        );

        // Starts full; the updateBossBar call below replaces it with the real health ratio.
        bossBar.method_5408(1.0f);
        bossBar.method_5406(true);
        bossBar.method_5410(false);
        bossBar.method_5411(true);

        BOSS_BARS.put(ownerUuid, bossBar);

        updateBossBar(ownerUuid, boss);
    }

    private static void updateBossBar(UUID ownerUuid, GalroLiaEntity boss) {
        class_3213 bossBar = BOSS_BARS.get(ownerUuid);

        if (bossBar == null) {
            return;
        }

        // Health over maximum, clamped to [0, 1]; for example, 375 of 750 gives 0.5.
        float percent = boss.method_6032() / boss.method_6063();

        if (percent < 0.0f) {
            percent = 0.0f;
        }

        if (percent > 1.0f) {
            percent = 1.0f;
        }

        bossBar.method_5408(percent);
        bossBar.method_5413(
                class_2561.method_43470("GalroLia")
                        .method_27695(class_124.field_1079, class_124.field_1067)
        );

        if (boss.method_37908() instanceof class_3218 world) {
            // Players who have left the boss's world are not in the loop below, so they lose the
            // bar here.
            for (class_3222 player : new ArrayList<>(bossBar.method_14092())) {
                if (player.method_51469() != world) {
                    bossBar.method_14089(player);
                }
            }

            for (class_3222 player : world.method_18456()) {
                // Visible only to valid fight targets within 180, compared squared as 32400.
                boolean shouldSee = isValidFightTarget(player) && player.method_5858(boss) <= 180.0 * 180.0;
                boolean alreadySeeing = bossBar.method_14092().contains(player);

                if (shouldSee && !alreadySeeing) {
                    bossBar.method_14088(player);
                }

                if (!shouldSee && alreadySeeing) {
                    bossBar.method_14089(player);
                }
            }
        }
    }

    /**
     * ACTIVE_BOSSES is left untouched: tickBosses removes it through its iterator, and after a
     * countdown abort it goes on a later tick once getBossEntity fails.
     */
    private static void cleanupFightData(UUID ownerUuid) {
        COUNTDOWNS.remove(ownerUuid);
        BOSS_WORLDS.remove(ownerUuid);
        ABILITY_TIMERS.remove(ownerUuid);

        // The bar is taken out of the map so updateBossBar can no longer find it, then
        // method_14094 is called on it.
        class_3213 bossBar = BOSS_BARS.remove(ownerUuid);

        if (bossBar != null) {
            bossBar.method_14094();
        }
    }
}
