/*
 * Grows trees in a ring 14 to 58 blocks around each player whose world identifier equals
 * galrolia:the_corrupted_realm. On every server tick, tick counts down a per-player timer in
 * PLAYER_TIMERS; when it reaches zero, generateForestAroundPlayer samples spots with
 * findTreePosition and filters them through canPlaceTree and hasCorruptedTreeNearby. Each spot
 * that passes goes to one of six builder methods. The builders share placeBranch, placeLeafCircle
 * and placeLeafPatch, which all end in placeLog or placeLeaves and then safeSet, so a tree never
 * writes over a block that is not air. The spacing check rejects spots near blocks of earlier
 * trees, so repeated passes fill gaps instead of stacking trees.
 */
package com.galrolia;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CorruptedTreeManager {

    /**
     * One shared generator drives every random choice here: ring sampling, tree count, variant,
     * heights, optional branches and leaf gaps.
     */
    private static final Random RANDOM = new Random();

    private static final class_2960 CORRUPTED_REALM_ID = new class_2960(GalroLiaMod.MOD_ID, "the_corrupted_realm");

    /**
     * Countdown start value per player; the countdown in tick makes the real gap between passes
     * one tick longer than this.
     */
    private static final int CHECK_INTERVAL = 40;
    /**
     * Candidate spots lie between these horizontal distances from the player, give or take the
     * rounding to whole blocks.
     */
    private static final int MIN_DISTANCE = 14;
    private static final int MAX_DISTANCE = 58;
    /**
     * Inclusive bounds on how many trees one pass aims for, so 5 to 12.
     */
    private static final int MIN_TREES_PER_CHECK = 5;
    private static final int MAX_TREES_PER_CHECK = 12;

    /**
     * Player UUID to ticks left before the next pass; an entry is removed on disconnect or
     * whenever the player is outside the realm.
     */
    private static final Map<UUID, Integer> PLAYER_TIMERS = new HashMap<>();

    public static void register() {
        // The disconnect hook drops the timer so the map keeps no entries for players who have
        // left.
        ServerTickEvents.END_SERVER_TICK.register(CorruptedTreeManager::tick);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PLAYER_TIMERS.remove(handler.field_14140.method_5667())
        );

        GalroLiaMod.LOGGER.info("Corrupted forest manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // Clearing the timer means a player who re-enters gets a pass on their very first tick
            // back instead of resuming an old countdown.
            if (!isInCorruptedRealm(player)) {
                PLAYER_TIMERS.remove(uuid);
                continue;
            }

            // Worked timing: a missing entry reads 0, so a pass runs at once and stores 40; the
            // next 40 ticks count 40 down to 0, and the 42nd tick runs the next pass, giving one
            // pass every 41 ticks.
            int timer = PLAYER_TIMERS.getOrDefault(uuid, 0);

            if (timer > 0) {
                PLAYER_TIMERS.put(uuid, timer - 1);
                continue;
            }

            PLAYER_TIMERS.put(uuid, CHECK_INTERVAL);
            generateForestAroundPlayer(player);
        }
    }

    private static boolean isInCorruptedRealm(class_3222 player) {
        class_1937 world = player.method_37908();

        if (world == null) {
            return false;
        }

        // A null world counts as outside; otherwise the identifier reached through the world's key
        // is compared by equals with CORRUPTED_REALM_ID.
        return world.method_27983().method_29177().equals(CORRUPTED_REALM_ID);
    }

    private static void generateForestAroundPlayer(class_3222 player) {
        class_3218 world = player.method_51469();
        // Aims for 5 to 12 trees but makes at most 60 attempts, and every rejected attempt uses
        // one of them, so a pass can end with fewer trees when spots keep failing.
        int treeCount = MIN_TREES_PER_CHECK + RANDOM.nextInt(MAX_TREES_PER_CHECK - MIN_TREES_PER_CHECK + 1);
        int placed = 0;

        for (int i = 0; i < 60 && placed < treeCount; i++) {
            class_2338 pos = findTreePosition(player);

            if (pos == null) {
                continue;
            }

            if (!canPlaceTree(world, pos)) {
                continue;
            }

            // Runs after canPlaceTree, so this 1377-read scan only happens for spots that already
            // passed the cheaper checks.
            if (hasCorruptedTreeNearby(world, pos, 4)) {
                continue;
            }

            // nextInt(6) yields 0 to 5, one case per builder, so each variant is equally likely.
            int variant = RANDOM.nextInt(6);

            switch (variant) {
                case 0 -> buildSpruceTree(world, pos);
                case 1 -> buildDarkOakTree(world, pos);
                case 2 -> buildTallSpruceTree(world, pos);
                case 3 -> buildDeadLeafyTree(world, pos);
                case 4 -> buildThinDarkTree(world, pos);
                case 5 -> buildWideDarkOakTree(world, pos);
            }

            // The tree counts toward the target even if safeSet skipped some of its blocks.
            placed++;
        }
    }

    // Random surface position on a ring around the player
    private static class_2338 findTreePosition(class_3222 player) {
        class_3218 world = player.method_51469();

        // Angle and distance are each uniform, so spots come out denser per area near the inner
        // edge; example: angle 0, distance 20, player at x 100.4 and z 50 gives x = floor(120.4) =
        // 120 and z = 50.
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = MIN_DISTANCE + RANDOM.nextDouble() * (MAX_DISTANCE - MIN_DISTANCE);

        int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * distance);

        // y is the height method_8624 reports for this column under the heightmap type passed
        // here, so the candidate sits on that column's surface.
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);

        return new class_2338(x, y, z);
    }

    private static boolean canPlaceTree(class_3218 world, class_2338 pos) {
        // The base height must be more than 3 above world.method_31607() and more than 18 below
        // world.method_31600(); the tallest variant reaches 16 blocks above its base, 15 logs plus
        // its top leaf.
        if (pos.method_10264() <= world.method_31607() + 3) {
            return false;
        }

        if (pos.method_10264() >= world.method_31600() - 18) {
            return false;
        }

        // The base itself must be air, and the block under it must pass method_26212 for its own
        // position.
        if (!world.method_8320(pos).method_26215()) {
            return false;
        }

        if (!world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) {
            return false;
        }

        // Require a clear vertical column for the trunk
        for (int y = 0; y <= 13; y++) {
            // Offsets 0 through 13 are checked, 14 blocks counting the base again; taller trunks
            // from buildTallSpruceTree rely on safeSet to skip whatever blocks their upper part.
            class_2338 checkPos = pos.method_10086(y);

            if (!world.method_8320(checkPos).method_26215()) {
                return false;
            }
        }

        return true;
    }

    private static boolean hasCorruptedTreeNearby(class_3218 world, class_2338 center, int radius) {
        // One mutable position is reused for every read instead of a new position per block.
        class_2338.class_2339 mutable = new class_2338.class_2339();

        // Covers x and z from -radius to radius and y from 2 below to 14 above the center, and
        // returns on the first match; radius 4 gives 9 by 17 by 9 = 1377 reads.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -2; y <= 14; y++) {
                for (int z = -radius; z <= radius; z++) {
                    mutable.method_10103(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);

                    class_2680 state = world.method_8320(mutable);

                    if (isCorruptedTreeBlock(state)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isCorruptedTreeBlock(class_2680 state) {
        // Matches both log blocks placeLog writes and both leaf blocks placeLeaves writes, plus
        // two more block types, so trees from earlier passes keep new ones at a distance.
        return state.method_27852(class_2246.field_10037)
                || state.method_27852(class_2246.field_10010)
                || state.method_27852(class_2246.field_10436)
                || state.method_27852(class_2246.field_10244)
                || state.method_27852(class_2246.field_9988)
                || state.method_27852(class_2246.field_10035);
    }

    private static void buildSpruceTree(class_3218 world, class_2338 base) {
        // Height 7 to 10; the trunk goes in before the leaves so safeSet keeps log at the center
        // of each leaf layer.
        int height = 7 + RANDOM.nextInt(4);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, false);
        }

        for (int y = height - 4; y <= height; y++) {
            // Layers shrink going up: for height 8 the loop covers y 4 to 8 with radius 5, 4, 3,
            // 2, 1; y never exceeds height, so the max never changes a value here.
            int radius = Math.max(1, height - y + 1);
            placeLeafCircle(world, base.method_10086(y), radius, true);
        }

        // A single leaf caps the tree one block above the highest leaf layer.
        placeLeaves(world, base.method_10086(height + 1), true);
    }

    private static void buildDarkOakTree(class_3218 world, class_2338 base) {
        // Height 6 to 9; the canopy is a radius 2 layer at height, radius 1 above it and one leaf
        // above that.
        int height = 6 + RANDOM.nextInt(4);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, true);
        }

        class_2338 top = base.method_10086(height);

        placeLeafCircle(world, top, 2, false);
        placeLeafCircle(world, top.method_10084(), 1, false);
        placeLeaves(world, top.method_10086(2), false);

        // Branches start one and two blocks below the canopy, and each stops early wherever
        // placeBranch meets a non-air block.
        placeBranch(world, base.method_10086(height - 2), class_2350.field_11043, 2, true);
        placeBranch(world, base.method_10086(height - 2), class_2350.field_11035, 2, true);
        placeBranch(world, base.method_10086(height - 1), class_2350.field_11034, 2, true);
        placeBranch(world, base.method_10086(height - 1), class_2350.field_11039, 2, true);
    }

    private static void buildTallSpruceTree(class_3218 world, class_2338 base) {
        // Height 11 to 15; seven leaf layers run from height-6 to height, radius 2 for the lower
        // four and radius 1 from height-2 up, so height 12 gives radius 2 at 6 to 9 and radius 1
        // at 10 to 12.
        int height = 11 + RANDOM.nextInt(5);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, false);
        }

        for (int y = height - 6; y <= height; y++) {
            int radius = 2;

            if (y >= height - 2) {
                radius = 1;
            }

            placeLeafCircle(world, base.method_10086(y), radius, true);
        }

        placeLeaves(world, base.method_10086(height + 1), true);
    }

    private static void buildDeadLeafyTree(class_3218 world, class_2338 base) {
        // Height 6 to 10; here top is the highest log at height-1, not one above the trunk as in
        // the other builders.
        int height = 6 + RANDOM.nextInt(5);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, true);
        }

        class_2338 top = base.method_10086(height - 1);

        // Three branches of length 3, 2 and 2 start at and just above top, and three leaf patches
        // sit 3 and 2 blocks away from top.
        placeBranch(world, top, class_2350.field_11043, 3, true);
        placeBranch(world, top.method_10084(), class_2350.field_11034, 2, true);
        placeBranch(world, top.method_10086(1), class_2350.field_11039, 2, true);

        placeLeafPatch(world, top.method_10076(3), false);
        placeLeafPatch(world, top.method_10089(2), false);
        placeLeafPatch(world, top.method_10088(2), false);
    }

    private static void buildThinDarkTree(class_3218 world, class_2338 base) {
        // Height 9 to 13 with a radius 1 crown and one leaf above it.
        int height = 9 + RANDOM.nextInt(5);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, true);
        }

        class_2338 top = base.method_10086(height);

        placeLeafCircle(world, top, 1, false);
        placeLeaves(world, top.method_10084(), false);

        // Each side branch appears independently with probability one half, with a leaf patch two
        // blocks out from its start.
        if (RANDOM.nextBoolean()) {
            placeBranch(world, base.method_10086(height - 3), class_2350.field_11043, 2, true);
            placeLeafPatch(world, base.method_10086(height - 3).method_10076(2), false);
        }

        if (RANDOM.nextBoolean()) {
            placeBranch(world, base.method_10086(height - 2), class_2350.field_11035, 2, true);
            placeLeafPatch(world, base.method_10086(height - 2).method_10077(2), false);
        }
    }

    private static void buildWideDarkOakTree(class_3218 world, class_2338 base) {
        // Height 7 to 9; the four length-3 branches go in before the three-layer canopy of radius
        // 3, 2 and 1.
        int height = 7 + RANDOM.nextInt(3);

        for (int y = 0; y < height; y++) {
            placeLog(world, base.method_10086(y), class_2350.class_2351.field_11052, true);
        }

        class_2338 top = base.method_10086(height);

        placeBranch(world, base.method_10086(height - 2), class_2350.field_11043, 3, true);
        placeBranch(world, base.method_10086(height - 2), class_2350.field_11035, 3, true);
        placeBranch(world, base.method_10086(height - 1), class_2350.field_11034, 3, true);
        placeBranch(world, base.method_10086(height - 1), class_2350.field_11039, 3, true);

        // The radius 3 layer covers 37 of the 49 spots in its 7 by 7 square before random gaps.
        placeLeafCircle(world, top, 3, false);
        placeLeafCircle(world, top.method_10084(), 2, false);
        placeLeafCircle(world, top.method_10086(2), 1, false);
    }

    // Stops at the first non-air block
    private static void placeBranch(class_3218 world, class_2338 start, class_2350 direction, int length, boolean darkOak) {
        // i starts at 1, so start itself, which callers pass as a trunk block, is never rewritten;
        // each log takes the axis method_10166 gives for the branch direction.
        for (int i = 1; i <= length; i++) {
            class_2338 pos = start.method_10079(direction, i);

            if (!world.method_8320(pos).method_26215()) {
                return;
            }

            placeLog(world, pos, direction.method_10166(), darkOak);
        }
    }

    private static void placeLeafPatch(class_3218 world, class_2338 center, boolean spruce) {
        // Six positions: the center, the four neighbours from method_10095, method_10072,
        // method_10078 and method_10067, and one from method_10084, with none of placeLeafCircle's
        // random gaps.
        placeLeaves(world, center, spruce);
        placeLeaves(world, center.method_10095(), spruce);
        placeLeaves(world, center.method_10072(), spruce);
        placeLeaves(world, center.method_10078(), spruce);
        placeLeaves(world, center.method_10067(), spruce);
        placeLeaves(world, center.method_10084(), spruce);
    }

    private static void placeLeafCircle(class_3218 world, class_2338 center, int radius, boolean spruce) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Keeps spots with |x| + |z| at most radius + 1 inside the square: radius 1 keeps
                // all 9, radius 2 drops the 4 corners for 21 of 25.
                if (Math.abs(x) + Math.abs(z) > radius + 1) {
                    continue;
                }

                // Randomly skip some leaves for a ragged look
                if (RANDOM.nextFloat() < 0.12F) {
                    continue;
                }

                placeLeaves(world, center.method_10069(x, 0, z), spruce);
            }
        }
    }

    private static void placeLog(class_3218 world, class_2338 pos, class_2350.class_2351 axis, boolean darkOak) {
        // darkOak picks field_10010 over field_10037, and the axis property takes the argument;
        // trunks pass field_11052 for every block.
        class_2680 state = (darkOak ? class_2246.field_10010 : class_2246.field_10037)
                .method_9564()
                .method_11657(class_2465.field_11459, axis);

        safeSet(world, pos, state);
    }

    // Leaves are placed persistent so they do not decay
    private static void placeLeaves(class_3218 world, class_2338 pos, boolean spruce) {
        // spruce picks field_9988 over field_10035, and field_11200 is set true.
        class_2680 state = (spruce ? class_2246.field_9988 : class_2246.field_10035)
                .method_9564()
                .method_11657(class_2397.field_11200, true);

        safeSet(world, pos, state);
    }

    // Only replaces air
    private static void safeSet(class_3218 world, class_2338 pos, class_2680 state) {
        // Every block this class writes passes through here, so trees never replace terrain, other
        // trees or their own earlier blocks.
        if (!world.method_8320(pos).method_26215()) {
            return;
        }

        world.method_8652(pos, state, 2);
    }
}
