/*
 * Gives players in the galrolia:the_corrupted_realm dimension a way back. On the first tick a
 * player is seen there, a block frame is built near them, and stepping into it sends them to where
 * they last stood in the overworld. Each end-of-server-tick pass decrements a per-player cooldown
 * and records the player's position outside the realm. Inside the realm, the pass refreshes the
 * gate's particles and tests for entry. Leaving the realm forgets the gate, so each visit builds a
 * new one while earlier frames stay in the world.
 */
package com.galrolia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class CorruptedReturnPortalManager {
    private static final class_2960 CORRUPTED_REALM_ID =
            new class_2960("galrolia", "the_corrupted_realm");

    /**
     * Overwritten every tick while the player is in the class_1937.field_25179 world, so it holds
     * the last position before they left; entering the realm does not clear it.
     */
    private static final Map<UUID, class_243> LAST_OVERWORLD_POSITIONS = new HashMap<>();
    /**
     * Present only while the player is in the realm; the value is the frame's lower corner, which
     * the particle and entry checks offset from.
     */
    private static final Map<UUID, class_2338> RETURN_PORTALS = new HashMap<>();
    /**
     * Ticks left before a gate may teleport the player again; teleportBack sets it to 100.
     */
    private static final Map<UUID, Integer> TELEPORT_COOLDOWNS = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CorruptedReturnPortalManager::tick);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            LAST_OVERWORLD_POSITIONS.remove(uuid);
            RETURN_PORTALS.remove(uuid);
            TELEPORT_COOLDOWNS.remove(uuid);
        });

        GalroLiaMod.LOGGER.info("Corrupted return portal manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            int cooldown = TELEPORT_COOLDOWNS.getOrDefault(uuid, 0);
            // Decremented before the dimension check, so the cooldown keeps running in any
            // dimension.
            if (cooldown > 0) {
                TELEPORT_COOLDOWNS.put(uuid, cooldown - 1);
            }

            if (!isInCorruptedRealm(player)) {
                if (player.method_37908().method_27983() == class_1937.field_25179) {
                    LAST_OVERWORLD_POSITIONS.put(uuid, player.method_19538());
                }

                RETURN_PORTALS.remove(uuid);
                continue;
            }

            // The gate is built once per visit, in the same tick the player is first seen in the
            // realm.
            if (!RETURN_PORTALS.containsKey(uuid)) {
                class_2338 portalBase = createReturnPortal(player);
                RETURN_PORTALS.put(uuid, portalBase);

                player.method_7353(
                        class_2561.method_43470("A return gate has opened nearby.")
                                .method_27692(class_124.field_1064),
                        false
                );
            }

            class_2338 portalBase = RETURN_PORTALS.get(uuid);
            if (portalBase == null) {
                continue;
            }

            spawnPortalParticles(player.method_51469(), portalBase);

            if (isPlayerInsideReturnPortal(player, portalBase)
                    && TELEPORT_COOLDOWNS.getOrDefault(uuid, 0) <= 0) {
                teleportBack(server, player);
            }
        }
    }

    private static boolean isInCorruptedRealm(class_3222 player) {
        return player.method_37908()
                .method_27983()
                .method_29177()
                .equals(CORRUPTED_REALM_ID);
    }

    private static class_2338 createReturnPortal(class_3222 player) {
        class_3218 world = player.method_51469();
        class_2338 playerPos = player.method_24515();

        // The search starts 6 blocks toward positive x from the player's block, at the same
        // height.
        class_2338 base = findSafePortalBase(world, playerPos.method_10069(6, 0, 0));

        // Clearing must come first: it turns every non-air block in the area into field_10124,
        // which would erase the frame if it ran afterwards.
        clearPortalArea(world, base);
        buildPortalFrame(world, base);

        world.method_8396(
                null,
                base,
                class_3417.field_14669,
                class_3419.field_15245,
                1.0f,
                0.7f
        );

        world.method_14199(
                class_2398.field_11214,
                base.method_10263() + 1.5,
                base.method_10264() + 2.0,
                base.method_10260() + 0.5,
                120,
                1.0,
                1.5,
                0.2,
                0.5
        );

        return base;
    }

    // 4x5 frame: corner blocks, edge blocks, and an open interior
    private static void buildPortalFrame(class_3218 world, class_2338 base) {
        // The frame lies in the plane at the base's z. Its 4 corners get field_10085, the other 10
        // rim blocks get field_10445, and the 2×3 opening gets field_10124.
        for (int x = 0; x <= 3; x++) {
            for (int y = 0; y <= 4; y++) {
                boolean frame = x == 0 || x == 3 || y == 0 || y == 4;
                class_2338 pos = base.method_10069(x, y, 0);

                if (!frame) {
                    world.method_8501(pos, class_2246.field_10124.method_9564());
                } else if ((x == 0 || x == 3) && (y == 0 || y == 4)) {
                    world.method_8501(pos, class_2246.field_10085.method_9564());
                } else {
                    world.method_8501(pos, class_2246.field_10445.method_9564());
                }
            }
        }
    }

    private static void clearPortalArea(class_3218 world, class_2338 base) {
        // The clearing box spans x −1..4, y 0..5 and z −1..1, which is 108 positions. It is one
        // block wider than the frame on each side and one block taller.
        for (int x = -1; x <= 4; x++) {
            for (int y = 0; y <= 5; y++) {
                for (int z = -1; z <= 1; z++) {
                    class_2338 pos = base.method_10069(x, y, z);

                    if (!world.method_8320(pos).method_26215()) {
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    private static class_2338 findSafePortalBase(class_3218 world, class_2338 start) {
        // Searches top-down from 5 above to 12 below the start. The highest spot with a non-air
        // block below and three air blocks from the base up is taken.
        for (int y = 5; y >= -12; y--) {
            class_2338 check = start.method_10069(0, y, 0);

            if (!world.method_8320(check.method_10074()).method_26215()
                    && world.method_22347(check)
                    && world.method_22347(check.method_10084())
                    && world.method_22347(check.method_10086(2))) {
                return check;
            }
        }

        // Fall back to any position with solid ground below
        for (int y = -4; y <= 8; y++) {
            // This pass runs bottom-up from 4 below to 8 above, so the lowest match is taken.
            class_2338 check = start.method_10069(0, y, 0);

            if (!world.method_8320(check.method_10074()).method_26215()) {
                return check;
            }
        }

        // With no match the unchanged start is used; clearPortalArea still empties the space
        // before the frame is built.
        return start;
    }

    private static void spawnPortalParticles(class_3218 world, class_2338 base) {
        // Called every tick while the player is in the realm. It emits 18 plus 8 particles around
        // the same point the entry test uses.
        world.method_14199(
                class_2398.field_11214,
                base.method_10263() + 1.5,
                base.method_10264() + 2.0,
                base.method_10260() + 0.5,
                18,
                0.8,
                1.2,
                0.15,
                0.25
        );

        world.method_14199(
                class_2398.field_23190,
                base.method_10263() + 1.5,
                base.method_10264() + 2.0,
                base.method_10260() + 0.5,
                8,
                0.7,
                1.0,
                0.15,
                0.15
        );
    }

    private static boolean isPlayerInsideReturnPortal(class_3222 player, class_2338 base) {
        double centerX = base.method_10263() + 1.5;
        double centerY = base.method_10264() + 2.0;
        double centerZ = base.method_10260() + 0.5;

        double dx = player.method_23317() - centerX;
        double dy = player.method_23318() - centerY;
        double dz = player.method_23321() - centerZ;

        // A squared distance below 5 means within about 2.24 blocks. For example, with feet one
        // block above the base (dy = −1), the player must be within 2 blocks horizontally of the
        // point.
        return (dx * dx + dy * dy + dz * dz) < 5.0;
    }

    private static void teleportBack(MinecraftServer server, class_3222 player) {
        class_3218 overworld = server.method_30002();

        // Without a recorded position, such as a player who has not stood in the
        // class_1937.field_25179 world since connecting, the target is built from
        // overworld.method_43126().
        class_243 returnPos = LAST_OVERWORLD_POSITIONS.getOrDefault(
                player.method_5667(),
                class_243.method_24953(overworld.method_43126())
        );

        class_2338 safePos = findSafeOverworldReturnPos(
                overworld,
                new class_2338(
                        (int) Math.floor(returnPos.field_1352),
                        (int) Math.floor(returnPos.field_1351),
                        (int) Math.floor(returnPos.field_1350)
                )
        );

        // Stored before the move; for the next 100 ticks, tick will not teleport this player even
        // if they stand in a gate.
        TELEPORT_COOLDOWNS.put(player.method_5667(), 100);

        player.method_14251(
                overworld,
                safePos.method_10263() + 0.5,
                safePos.method_10264(),
                safePos.method_10260() + 0.5,
                player.method_36454(),
                player.method_36455()
        );

        overworld.method_8396(
                null,
                safePos,
                class_3417.field_14879,
                class_3419.field_15248,
                1.0f,
                0.7f
        );

        player.method_7353(
                class_2561.method_43470("You escaped the Corrupted Realm.")
                        .method_27692(class_124.field_1064),
                false
        );
    }

    private static class_2338 findSafeOverworldReturnPos(class_3218 world, class_2338 start) {
        // The first pass looks from 3 above to 3 below, top-down, for a non-air block below and
        // two air blocks for the player's body.
        for (int y = 3; y >= -3; y--) {
            class_2338 check = start.method_10069(0, y, 0);

            if (!world.method_8320(check.method_10074()).method_26215()
                    && world.method_22347(check)
                    && world.method_22347(check.method_10084())) {
                return check;
            }
        }

        // The second pass widens to 8 below through 8 above, bottom-up, and takes the lowest
        // match.
        for (int y = -8; y <= 8; y++) {
            class_2338 check = start.method_10069(0, y, 0);

            if (!world.method_8320(check.method_10074()).method_26215()
                    && world.method_22347(check)
                    && world.method_22347(check.method_10084())) {
                return check;
            }
        }

        // If neither pass finds room, the world's method_43126() position is returned with no
        // further check.
        return world.method_43126();
    }
}
