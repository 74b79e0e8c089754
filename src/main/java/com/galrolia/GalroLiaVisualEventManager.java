/*
 * Runs server-side scare events that place a hidden GalroLiaEntity near a player, turn it to face
 * them, show it after a short delay, and remove it with particles and a sound when its lifetime
 * ends or the player comes within 3 blocks. register hooks two callbacks: each end of a server
 * tick runs tickIllusions and then tickAutomaticVisualEvents, and a disconnect clears that
 * player's state. Four maps keyed by player UUID track the illusion; spawnIllusion fills them
 * together, and discardActiveIllusion or tickIllusions clear them together. Events start from a
 * per-player countdown or from triggerEventByName, and both go through runVisualEvent, which picks
 * a position helper, calls spawnIllusion and sends a message.
 */
package com.galrolia;

import com.galrolia.entity.ModEntities;
import com.galrolia.entity.GalroLiaEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public class GalroLiaVisualEventManager {
    /**
     * One shared generator drives event choice, countdown lengths, spawn angles and distances, and
     * the left/right pick in getSideOfPlayer.
     */
    private static final Random RANDOM = new Random();

    // Player UUID -> UUID of the illusion currently shown to that player.
    private static final Map<UUID, UUID> ACTIVE_ILLUSIONS = new HashMap<>();
    /**
     * Ticks the illusion has left once shown; tickIllusions counts it down only after the reveal
     * delay ends.
     */
    private static final Map<UUID, Integer> ILLUSION_TIMERS = new HashMap<>();
    /**
     * Dimension the illusion was spawned in, used to look the entity up by UUID even if the player
     * has since changed dimension.
     */
    private static final Map<UUID, class_5321<class_1937>> ILLUSION_WORLDS = new HashMap<>();
    /**
     * Ticks the illusion stays hidden; spawnIllusion starts it at 3, and the entry is removed on
     * the tick the illusion is shown.
     */
    private static final Map<UUID, Integer> ILLUSION_REVEAL_TIMERS = new HashMap<>();

    /**
     * Ticks counted since the player's last automatic event; frozen while an illusion is tracked,
     * because the counting loop skips that player.
     */
    private static final Map<UUID, Integer> VISUAL_EVENT_TIMERS = new HashMap<>();
    /**
     * Threshold the counter must reach, drawn on first use and redrawn after each automatic event.
     */
    private static final Map<UUID, Integer> NEXT_VISUAL_EVENT_TIMERS = new HashMap<>();

    /**
     * Fallback used only if ILLUSION_TIMERS lacks an entry for a tracked illusion; spawnIllusion
     * stores each event's own lifetime.
     */
    private static final int ILLUSION_LIFETIME = 200;
    /**
     * Inclusive bounds in ticks for the gap between automatic events; at 20 ticks per second that
     * is 35 to 75 seconds.
     */
    private static final int MIN_AUTO_EVENT_TIME = 700;
    private static final int MAX_AUTO_EVENT_TIME = 1500;

    /**
     * Each call adds another pair of listeners, so this runs once at start-up. Existing illusions
     * advance before new ones can spawn, so a fresh illusion first counts down on the following
     * tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickIllusions(server);
            tickAutomaticVisualEvents(server);
        });

        // Clears the player's illusion and event timers.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID playerUuid = handler.field_14140.method_5667();
            // This removes the entity itself as well as the four illusion entries; tickIllusions
            // only drops map entries for an offline player and would leave the figure in the
            // world.
            discardActiveIllusion(server, playerUuid);
            // A reconnecting player then gets a counter starting again at 1 and a newly drawn
            // threshold.
            VISUAL_EVENT_TIMERS.remove(playerUuid);
            NEXT_VISUAL_EVENT_TIMERS.remove(playerUuid);
        });

        GalroLiaMod.LOGGER.info("GalroLia visual events loaded!");
    }

    // Manually triggers one of the 15 visual events by name.
    public static boolean triggerEventByName(class_3222 player, String eventName) {
        if (player == null || eventName == null) return false;

        // Lets mixed-case names such as "Fog_Figure" match.
        String name = eventName.toLowerCase();
        int eventId;

        switch (name) {
            // Uses the same draw as automatic events, so it avoids tree_peek when no tree is
            // found.
            case "visual_random" -> eventId = getRandomVisualEvent(player);
            case "distant_watcher" -> eventId = 1;
            case "turn_around" -> eventId = 2;
            case "blink_in_front" -> eventId = 3;
            case "tree_peek" -> eventId = 4;
            case "rear_stalker" -> eventId = 5;
            case "hill_silhouette" -> eventId = 6;
            case "fog_figure" -> eventId = 7;
            case "sudden_close_face" -> eventId = 8;
            case "doorway_figure" -> eventId = 9;
            case "window_watcher" -> eventId = 10;
            case "mirror_step" -> eventId = 11;
            case "cave_corner_watcher" -> eventId = 12;
            case "followed_by_eyes" -> eventId = 13;
            case "group_panic" -> eventId = 14;
            case "side_peek" -> eventId = 15;
            default -> {
                return false;
            }
        }

        // spawnIllusion overwrites the map entries, so discarding first keeps at most one tracked
        // illusion per player and leaves no older entity untracked.
        discardActiveIllusion(player.method_5682(), player.method_5667());
        return runVisualEvent(player, eventId, true);
    }

    /**
     * Each online player is checked every tick. For example, with a threshold of 900 the event
     * fires on the 900th counted tick, and then the counter returns to 0 with a new threshold.
     */
    private static void tickAutomaticVisualEvents(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // Players tagged as defeated get no automatic events.
            if (player.method_5752().contains("galrolia_defeated")) {
                continue;
            }

            // Do not stack fake spawns on top of each other.
            if (ACTIVE_ILLUSIONS.containsKey(uuid)) {
                continue;
            }

            int timer = VISUAL_EVENT_TIMERS.getOrDefault(uuid, 0) + 1;
            // The threshold drawn on first sight is stored just below, so it does not change on
            // later ticks.
            int nextTimer = NEXT_VISUAL_EVENT_TIMERS.getOrDefault(uuid, randomNextVisualEventTime());

            VISUAL_EVENT_TIMERS.put(uuid, timer);
            NEXT_VISUAL_EVENT_TIMERS.put(uuid, nextTimer);

            // Counters reset even if no event could spawn, so a failed run waits a full new
            // interval instead of retrying every tick.
            if (timer >= nextTimer) {
                triggerAutomaticVisualEvent(player);
                VISUAL_EVENT_TIMERS.put(uuid, 0);
                NEXT_VISUAL_EVENT_TIMERS.put(uuid, randomNextVisualEventTime());
            }
        }
    }

    private static void triggerAutomaticVisualEvent(class_3222 player) {
        // The caller only reaches this with no tracked illusion, so this clears any leftover
        // entries.
        discardActiveIllusion(player.method_5682(), player.method_5667());

        // Try several random events. Some are position-dependent, so one can fail.
        for (int attempt = 0; attempt < 6; attempt++) {
            // Each attempt draws independently, so the same event can come up more than once.
            int eventId = getRandomVisualEvent(player);
            boolean success = runVisualEvent(player, eventId, false);

            if (success) {
                return;
            }
        }

        // Fallback: distant watcher.
        runVisualEvent(player, 1, false);
    }

    private static int randomNextVisualEventTime() {
        // nextInt(801) yields 0..800, giving 700..1500 inclusive.
        return MIN_AUTO_EVENT_TIME + RANDOM.nextInt(MAX_AUTO_EVENT_TIME - MIN_AUTO_EVENT_TIME + 1);
    }

    /**
     * Draws uniformly from 1..15. The tree check runs the full scan in getTreePeekPosition, and
     * runVisualEvent scans again for event 4.
     */
    private static int getRandomVisualEvent(class_3222 player) {
        int eventId = RANDOM.nextInt(15) + 1;

        // If tree_peek is chosen but no tree is nearby, pick something else.
        if (eventId == 4 && getTreePeekPosition(player) == null) {
            // 1 + nextInt(14) gives 1..14, and values from 4 up shift by one (4 becomes 5, 14
            // becomes 15), so the other fourteen events stay equally likely.
            eventId = 1 + RANDOM.nextInt(14);
            if (eventId >= 4) eventId++;
        }

        return eventId;
    }

    /**
     * Each id maps to a position helper, a lifetime in ticks and a message; ids outside 1..15
     * return false with no effect. The message is sent whether or not the spawn succeeds, except
     * for tree_peek with no tree. The return value is spawnIllusion's result.
     */
    private static boolean runVisualEvent(class_3222 player, int event, boolean manual) {
        class_3218 world = player.method_51469();
        boolean spawned = false;

        switch (event) {
            case 1 -> {
                // Lands 22..30 blocks away in a random direction and stays 240 ticks once shown.
                class_2338 pos = getRandomAroundPlayer(player, 22, 30);
                spawned = spawnIllusion(player, pos, 240);
                player.method_7353(class_2561.method_43470("It is far away.").method_27692(class_124.field_1063), true);
            }

            case 2 -> {
                // Lands seven blocks opposite the facing direction, so the player must turn to see
                // it.
                class_2338 pos = getBehindPlayer(player, 7);
                spawned = spawnIllusion(player, pos, 160);
                player.method_7353(class_2561.method_43470("Turn around.").method_27692(class_124.field_1079), true);
            }

            case 3 -> {
                class_2338 pos = getInFrontOfPlayer(player, 4);
                spawned = spawnIllusion(player, pos, 80);
                // Adds a 35-tick status effect at amplifier 0 alongside the 80-tick illusion.
                player.method_6092(new class_1293(class_1294.field_38092, 35, 0));
                player.method_7353(class_2561.method_43470("Do not blink.").method_27692(class_124.field_1079), true);
            }

            case 4 -> {
                // Calling tree_peek by name reaches here without an earlier scan, so the check is
                // repeated.
                class_2338 treePos = getTreePeekPosition(player);
                if (treePos == null) {
                    if (manual) {
                        player.method_7353(class_2561.method_43470("No tree nearby for tree_peek.").method_27692(class_124.field_1080), false);
                    }
                    return false;
                }

                spawned = spawnIllusion(player, treePos, 240);
                // 25 particles spread 0.3, 0.6 and 0.3 around the block centre, one block up,
                // placed at the chosen tree position even if spawnIllusion moved or rejected it.
                world.method_14199(class_2398.field_11251,
                        treePos.method_10263() + 0.5,
                        treePos.method_10264() + 1.0,
                        treePos.method_10260() + 0.5,
                        25,
                        0.3,
                        0.6,
                        0.3,
                        0.02);

                player.method_7353(class_2561.method_43470("It is under the tree.").method_27692(class_124.field_1063), true);
            }

            case 5 -> {
                class_2338 pos = getBehindPlayer(player, 12);
                spawned = spawnIllusion(player, pos, 200);
                player.method_7353(class_2561.method_43470("Something is following you.").method_27692(class_124.field_1063), true);
            }

            case 6 -> {
                // Raised three blocks after a position has already been resolved. Each
                // findSafeSpawnPos call returns the highest passing block in its window, so the
                // raise favours elevated spots.
                class_2338 pos = getRandomAroundPlayer(player, 18, 24).method_10086(3);
                pos = findSafeSpawnPos(world, pos);
                spawned = spawnIllusion(player, pos, 200);
                player.method_7353(class_2561.method_43470("There is a silhouette above you.").method_27692(class_124.field_1063), true);
            }

            case 7 -> {
                class_2338 pos = getRandomAroundPlayer(player, 12, 18);
                spawned = spawnIllusion(player, pos, 180);
                // 80 particles with a spread of 1.5, 1.0 and 1.5, wider than in any other event.
                world.method_14199(class_2398.field_11204,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.0,
                        pos.method_10260() + 0.5,
                        80,
                        1.5,
                        1.0,
                        1.5,
                        0.03);
                player.method_7353(class_2561.method_43470("A figure is inside the fog.").method_27692(class_124.field_1080), true);
            }

            case 8 -> {
                // Four blocks ahead, so it is not inside the 3-block vanish range when revealed.
                class_2338 pos = getInFrontOfPlayer(player, 4);
                // 60 ticks is the shortest lifetime of all events.
                spawned = spawnIllusion(player, pos, 60);
                // A 30-tick effect at amplifier 0.
                player.method_6092(new class_1293(class_1294.field_38092, 30, 0));
                player.method_7353(class_2561.method_43470("It is too close.").method_27692(class_124.field_1079), true);
            }

            case 9 -> {
                class_2338 pos = getInFrontOfPlayer(player, 6);
                spawned = spawnIllusion(player, pos, 160);
                player.method_7353(class_2561.method_43470("It is standing in the doorway.").method_27692(class_124.field_1063), true);
            }

            case 10 -> {
                // The same raise as event 6, but by two blocks and from a closer ring of 8..12
                // blocks.
                class_2338 pos = getRandomAroundPlayer(player, 8, 12).method_10086(2);
                pos = findSafeSpawnPos(world, pos);
                spawned = spawnIllusion(player, pos, 160);
                player.method_7353(class_2561.method_43470("It is watching from the window.").method_27692(class_124.field_1063), true);
            }

            case 11 -> {
                class_2338 pos = getBehindPlayer(player, 4);
                spawned = spawnIllusion(player, pos, 140);
                // An extra sound at the player's block, pitch 0.5, before the shared cue below.
                world.method_8396(null,
                        player.method_24515(),
                        class_3417.field_15081,
                        class_3419.field_15251,
                        0.6F,
                        0.5F);
                player.method_7353(class_2561.method_43470("Your reflection moved.").method_27692(class_124.field_1080), true);
            }

            case 12 -> {
                // A ring 7..12 blocks out.
                class_2338 pos = getRandomAroundPlayer(player, 7, 12);
                spawned = spawnIllusion(player, pos, 180);
                player.method_7353(class_2561.method_43470("It is in the corner.").method_27692(class_124.field_1063), true);
            }

            case 13 -> {
                class_2338 pos = getBehindPlayer(player, 10);
                spawned = spawnIllusion(player, pos, 240);
                player.method_7353(class_2561.method_43470("You are being watched.").method_27692(class_124.field_1079), true);
            }

            case 14 -> {
                // 70 particles with a spread of 0.8 on every axis, centred one block above the
                // figure.
                class_2338 pos = getRandomAroundPlayer(player, 10, 16);
                spawned = spawnIllusion(player, pos, 160);
                world.method_14199(class_2398.field_23114,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.0,
                        pos.method_10260() + 0.5,
                        70,
                        0.8,
                        0.8,
                        0.8,
                        0.04);
                player.method_7353(class_2561.method_43470("More than one shadow is watching.").method_27692(class_124.field_1079), true);
            }

            case 15 -> {
                // Six blocks to the left or right, chosen at random.
                class_2338 pos = getSideOfPlayer(player, 6);
                spawned = spawnIllusion(player, pos, 160);
                player.method_7353(class_2561.method_43470("It is beside you.").method_27692(class_124.field_1063), true);
            }

            default -> {
                return false;
            }
        }

        // The shared cue plays at the player's block, not at the figure, and only when an entity
        // was spawned.
        if (spawned) {
            world.method_8396(null,
                    player.method_24515(),
                    class_3417.field_14696,
                    class_3419.field_15251,
                    0.6F,
                    0.45F);
        }

        return spawned;
    }

    /**
     * Returns true only after the entity joins the world and all four maps are written. A null
     * position, failed creation, or a position that still fails isSafeSpawn returns false with
     * nothing recorded.
     */
    private static boolean spawnIllusion(class_3222 player, class_2338 pos, int lifetime) {
        if (pos == null) return false;

        class_3218 world = player.method_51469();

        GalroLiaEntity illusion = ModEntities.GALROLIA.method_5883(world);
        if (illusion == null) return false;

        pos = findSafeSpawnPos(world, pos);
        // Needed because findSafeSpawnPos returns its start unchanged when no block in its window
        // qualifies.
        if (!isSafeSpawn(world, pos)) return false;

        // Centred on X and Z; Y is the block's bottom, so the feet rest on the floor below.
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264();
        double z = pos.method_10260() + 0.5;

        float yaw = getYawFacingPlayer(x, z, player);

        illusion.method_5808(x, y, z, yaw, 0.0F);

        // The same yaw goes into every rotation field, so no part of the figure starts at another
        // angle when it is shown.
        illusion.method_36456(yaw);
        illusion.method_36457(0.0F);
        illusion.field_5982 = yaw;
        illusion.field_6004 = 0.0F;

        illusion.method_5847(yaw);
        illusion.field_6241 = yaw;
        illusion.field_6259 = yaw;
        illusion.field_6283 = yaw;
        illusion.field_6220 = yaw;

        // The tag, flags and health are all set before the entity is added to the world.
        illusion.method_5780("galrolia_illusion");
        illusion.method_5977(true);
        illusion.method_5803(true);
        illusion.method_5684(true);
        illusion.method_5875(false);
        illusion.method_5880(false);
        illusion.method_6033(illusion.method_6063());

        // Hidden until the reveal delay runs out.
        illusion.method_5648(true);

        world.method_8649(illusion);

        // Force it to face the player immediately, but it remains hidden for now.
        forceLookAtPlayer(illusion, player);

        UUID playerUuid = player.method_5667();
        // Written only after the spawn. A reveal delay of 3 means tickIllusions counts 3→2→1→0 on
        // the next three ticks and shows the figure on the fourth.
        ACTIVE_ILLUSIONS.put(playerUuid, illusion.method_5667());
        ILLUSION_TIMERS.put(playerUuid, lifetime);
        ILLUSION_WORLDS.put(playerUuid, world.method_27983());
        ILLUSION_REVEAL_TIMERS.put(playerUuid, 3);

        return true;
    }

    /**
     * Walks each tracked illusion with an explicit iterator so entries can be removed
     * mid-traversal. Entries whose player is offline, whose world key or world is missing, or
     * whose entity is no longer found are dropped without touching any entity.
     */
    private static void tickIllusions(MinecraftServer server) {
        Iterator<UUID> iterator = ACTIVE_ILLUSIONS.keySet().iterator();

        while (iterator.hasNext()) {
            UUID playerUuid = iterator.next();
            UUID illusionUuid = ACTIVE_ILLUSIONS.get(playerUuid);

            class_3222 player = server.method_3760().method_14602(playerUuid);
            if (player == null) {
                iterator.remove();
                ILLUSION_TIMERS.remove(playerUuid);
                ILLUSION_WORLDS.remove(playerUuid);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
                continue;
            }

            class_5321<class_1937> worldKey = ILLUSION_WORLDS.get(playerUuid);
            if (worldKey == null) {
                iterator.remove();
                ILLUSION_TIMERS.remove(playerUuid);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
                continue;
            }

            class_3218 world = server.method_3847(worldKey);
            if (world == null) {
                iterator.remove();
                ILLUSION_TIMERS.remove(playerUuid);
                ILLUSION_WORLDS.remove(playerUuid);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
                continue;
            }

            // This lookup fails once the entity has left the world by any means, which clears the
            // entry.
            class_1297 illusion = world.method_14190(illusionUuid);
            if (illusion == null) {
                iterator.remove();
                ILLUSION_TIMERS.remove(playerUuid);
                ILLUSION_WORLDS.remove(playerUuid);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
                continue;
            }

            // Face the player every tick; stay hidden while the reveal delay counts down.
            forceLookAtPlayer(illusion, player);

            // A missing entry reads as 0, which is also the state after the reveal removes it.
            int revealTimer = ILLUSION_REVEAL_TIMERS.getOrDefault(playerUuid, 0);
            if (revealTimer > 0) {
                ILLUSION_REVEAL_TIMERS.put(playerUuid, revealTimer - 1);
                continue;
            }

            // Once the delay is over, look directly at the player and reveal it.
            if (illusion.method_5767()) {
                forceLookAtPlayer(illusion, player);
                illusion.method_5648(false);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
            }

            // The countdown starts on the reveal tick, so a lifetime of 160 reaches 0 on the 160th
            // shown tick.
            int timer = ILLUSION_TIMERS.getOrDefault(playerUuid, ILLUSION_LIFETIME) - 1;
            ILLUSION_TIMERS.put(playerUuid, timer);

            // Remove the illusion when it expires or the player comes within 3 blocks.
            double distanceSq = illusion.method_5858(player);

            if (timer <= 0 || distanceSq < 9.0) {
                // 35 particles 1.2 blocks above the feet, then a sound at the entity's block.
                world.method_14199(class_2398.field_11251,
                        illusion.method_23317(),
                        illusion.method_23318() + 1.2,
                        illusion.method_23321(),
                        35,
                        0.5,
                        0.8,
                        0.5,
                        0.03);

                world.method_8396(null,
                        illusion.method_24515(),
                        class_3417.field_14879,
                        class_3419.field_15251,
                        0.8F,
                        0.5F);

                // The entity is removed and then all four entries are cleared together, keeping
                // the maps in step.
                illusion.method_31472();

                iterator.remove();
                ILLUSION_TIMERS.remove(playerUuid);
                ILLUSION_WORLDS.remove(playerUuid);
                ILLUSION_REVEAL_TIMERS.remove(playerUuid);
            }
        }
    }

    /**
     * Works with no tracked illusion or a null server; then only the maps are cleared. It must not
     * run inside the tickIllusions loop, since removing from ACTIVE_ILLUSIONS outside its iterator
     * would break the iteration.
     */
    private static void discardActiveIllusion(MinecraftServer server, UUID playerUuid) {
        UUID illusionUuid = ACTIVE_ILLUSIONS.get(playerUuid);
        class_5321<class_1937> worldKey = ILLUSION_WORLDS.get(playerUuid);

        if (server != null && illusionUuid != null && worldKey != null) {
            class_3218 world = server.method_3847(worldKey);
            if (world != null) {
                class_1297 illusion = world.method_14190(illusionUuid);
                if (illusion != null) {
                    illusion.method_31472();
                }
            }
        }

        ACTIVE_ILLUSIONS.remove(playerUuid);
        ILLUSION_TIMERS.remove(playerUuid);
        ILLUSION_WORLDS.remove(playerUuid);
        ILLUSION_REVEAL_TIMERS.remove(playerUuid);
    }

    /**
     * The angle is uniform over a full circle, and the distance is an integer from min to max,
     * e.g. 12..18. Math.max keeps nextInt's bound positive if max is below min. The search starts
     * at the player's feet height, and findSafeSpawnPos adjusts only Y.
     */
    private static class_2338 getRandomAroundPlayer(class_3222 player, int minDistance, int maxDistance) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        double distance = minDistance + RANDOM.nextInt(Math.max(1, maxDistance - minDistance + 1));

        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;

        class_2338 pos = new class_2338((int) Math.floor(x), (int) Math.floor(player.method_23318()), (int) Math.floor(z));
        return findSafeSpawnPos(player.method_51469(), pos);
    }

    /**
     * The forward vector is (-sin yaw, cos yaw). At yaw 0 it is (0,1), so "behind" at distance 7
     * is z − 7; at yaw 90 it is (-1,0), so "behind" is x + 7.
     */
    private static class_2338 getBehindPlayer(class_3222 player, int distance) {
        double yawRad = Math.toRadians(player.method_36454());

        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);

        double x = player.method_23317() - forwardX * distance;
        double z = player.method_23321() - forwardZ * distance;

        class_2338 pos = new class_2338((int) Math.floor(x), (int) Math.floor(player.method_23318()), (int) Math.floor(z));
        return findSafeSpawnPos(player.method_51469(), pos);
    }

    /**
     * Adds the same forward vector: at yaw 0 and distance 4, the spot is z + 4.
     */
    private static class_2338 getInFrontOfPlayer(class_3222 player, int distance) {
        double yawRad = Math.toRadians(player.method_36454());

        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);

        double x = player.method_23317() + forwardX * distance;
        double z = player.method_23321() + forwardZ * distance;

        class_2338 pos = new class_2338((int) Math.floor(x), (int) Math.floor(player.method_23318()), (int) Math.floor(z));
        return findSafeSpawnPos(player.method_51469(), pos);
    }

    /**
     * (cos yaw, sin yaw) is perpendicular to the forward vector, since their dot product is zero.
     * At yaw 0 it gives (1,0), and the coin flip may turn it into (-1,0).
     */
    private static class_2338 getSideOfPlayer(class_3222 player, int distance) {
        double yawRad = Math.toRadians(player.method_36454());

        double sideX = Math.cos(yawRad);
        double sideZ = Math.sin(yawRad);

        if (RANDOM.nextBoolean()) {
            sideX *= -1.0;
            sideZ *= -1.0;
        }

        double x = player.method_23317() + sideX * distance;
        double z = player.method_23321() + sideZ * distance;

        class_2338 pos = new class_2338((int) Math.floor(x), (int) Math.floor(player.method_23318()), (int) Math.floor(z));
        return findSafeSpawnPos(player.method_51469(), pos);
    }

    /**
     * Scans 37×37 columns from 4 below to 8 above the player, 17,797 positions, for a log with
     * leaves near it at a squared distance of 16..400. The closest such log wins, and ties keep
     * the first one found. Returns null when no log qualifies or none of its neighbours pass
     * isSafeSpawn.
     */
    private static class_2338 getTreePeekPosition(class_3222 player) {
        class_3218 world = player.method_51469();
        class_2338 playerPos = player.method_24515();

        class_2338 bestLog = null;
        double bestDistance = Double.MAX_VALUE;

        int radius = 18;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -4; y <= 8; y++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);

                    if (!isTreeLog(world, pos)) {
                        continue;
                    }

                    if (!hasLeavesNear(world, pos)) {
                        continue;
                    }

                    // Squared distance, so 16 and 400 below mean 4 and 20 blocks.
                    double distance = pos.method_10262(playerPos);

                    // Skip trees closer than 4 blocks.
                    if (distance < 16.0) {
                        continue;
                    }

                    // Skip trees farther than 20 blocks.
                    if (distance > 400.0) {
                        continue;
                    }

                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestLog = pos;
                    }
                }
            }
        }

        if (bestLog == null) {
            return null;
        }

        class_2338 baseLog = bestLog;
        // Walks down to the lowest connected log, so the figure stands beside the trunk's base
        // rather than beside a higher log.
        while (isTreeLog(world, baseLog.method_10074())) {
            baseLog = baseLog.method_10074();
        }

        // Try the blocks around the base; the closest safe one wins.
        class_2338[] candidates = new class_2338[] {
                baseLog.method_10095(),
                baseLog.method_10072(),
                baseLog.method_10078(),
                baseLog.method_10067(),
                baseLog.method_10095().method_10078(),
                baseLog.method_10095().method_10067(),
                baseLog.method_10072().method_10078(),
                baseLog.method_10072().method_10067()
        };

        class_2338 bestCandidate = null;
        double closestToPlayer = Double.MAX_VALUE;

        for (class_2338 candidate : candidates) {
            // Each candidate is re-resolved vertically, so a spot up to five blocks above or eight
            // below it can be chosen.
            class_2338 safe = findSafeSpawnPos(world, candidate);

            if (!isSafeSpawn(world, safe)) {
                continue;
            }

            double distance = safe.method_10262(playerPos);
            if (distance < closestToPlayer) {
                closestToPlayer = distance;
                bestCandidate = safe;
            }
        }

        return bestCandidate;
    }

    /**
     * Scans from five above the start down to eight below and returns the first, which is the
     * highest, passing block. It then tries two below up to six above, and finally returns the
     * start unchanged. Example: on flat ground with the floor at y=63 and the start at 64,
     * y=69..65 fail for lack of a floor, and 64 is returned.
     */
    private static class_2338 findSafeSpawnPos(class_3218 world, class_2338 start) {
        for (int y = 5; y >= -8; y--) {
            class_2338 pos = start.method_10069(0, y, 0);

            if (isSafeSpawn(world, pos)) {
                return pos;
            }
        }

        for (int y = -2; y <= 6; y++) {
            class_2338 pos = start.method_10069(0, y, 0);

            if (isSafeSpawn(world, pos)) {
                return pos;
            }
        }

        return start;
    }

    /**
     * Requires the block and the one above to be air and the block beneath not to be air: a
     * two-high gap with a floor.
     */
    private static boolean isSafeSpawn(class_3218 world, class_2338 pos) {
        if (!world.method_22347(pos)) {
            return false;
        }

        if (!world.method_22347(pos.method_10084())) {
            return false;
        }

        return !world.method_8320(pos.method_10074()).method_26215();
    }

    private static boolean isTreeLog(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state.method_26164(class_3481.field_15475);
    }

    /**
     * Checks a 7×7 box from the log's level up to six blocks above, 343 blocks, and returns at the
     * first leaf match.
     */
    private static boolean hasLeavesNear(class_3218 world, class_2338 pos) {
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 6; y++) {
                for (int z = -3; z <= 3; z++) {
                    class_2338 check = pos.method_10069(x, y, z);
                    if (world.method_8320(check).method_26164(class_3481.field_15503)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Sets position angles, and for GalroLiaEntity also head and body yaw,
    // so the illusion faces the player.
    private static void forceLookAtPlayer(class_1297 entity, class_3222 player) {
        // Pitch is fixed at 0, so the figure looks level rather than up or down toward the player.
        float yaw = getYawFacingPlayer(entity.method_23317(), entity.method_23321(), player);

        entity.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), yaw, 0.0F);

        entity.method_36456(yaw);
        entity.method_36457(0.0F);
        entity.field_5982 = yaw;
        entity.field_6004 = 0.0F;

        // Other entity types get only the generic angle fields; the head and body fields need this
        // subtype.
        if (entity instanceof GalroLiaEntity galroLia) {
            galroLia.method_36456(yaw);
            galroLia.method_36457(0.0F);
            galroLia.method_5847(yaw);
            galroLia.field_5982 = yaw;
            galroLia.field_6004 = 0.0F;
            galroLia.field_6283 = yaw;
            galroLia.field_6220 = yaw;
            galroLia.field_6241 = yaw;
            galroLia.field_6259 = yaw;
        }
    }

    /**
     * Example: a player 5 blocks toward +Z gives atan2(5,0) = 90°, so yaw is 0; a player toward +X
     * gives 0°, so yaw is −90, matching the forward vector (1,0) used in getInFrontOfPlayer. The
     * result is not normalised and falls in (−270, 90].
     */
    private static float getYawFacingPlayer(double entityX, double entityZ, class_3222 player) {
        double dx = player.method_23317() - entityX;
        double dz = player.method_23321() - entityZ;

        // Yaw 0 faces +Z, so the atan2 angle is shifted by 90 degrees.
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }
}
