/*
 * Item that, when used on a block on the server, looks for a 4 by 5 frame around that block and
 * then moves the player straight to the other world, with no countdown. method_7884 checks in
 * order: side, user type, frame, server, target world, and each failure returns early.
 * isValidPortalFrame tries the X axis, then the Z axis, scanning every possible bottom-left origin
 * and validating the full rectangle. The arrival rules match teleportPlayer in
 * CorruptedPortalManager.
 */
package com.galrolia.item;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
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

public class UnknownCatalystItem extends class_1792 {

    public static final class_5321<class_1937> CORRUPTED_REALM_KEY =
            class_5321.method_29179(class_7924.field_41223, new class_2960("galrolia", "the_corrupted_realm"));

    public UnknownCatalystItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();

        // On the client the method returns field_5812 at once without any checks; the frame test
        // and the teleport run only where method_8608 is false.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }

        // Only a class_3222 user can be messaged and moved; any other user, including none, gets
        // field_5811.
        if (!(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }

        class_2338 clickedPos = context.method_8037();

        player.method_7353(class_2561.method_43470("Catalyst clicked."), true);

        // A missing frame still returns field_5812, the same result as a completed crossing.
        if (!isValidPortalFrame(world, clickedPos)) {
            player.method_7353(class_2561.method_43470("The portal frame is incomplete."), true);
            return class_1269.field_5812;
        }

        player.method_7353(class_2561.method_43470("The frame awakens."), true);

        MinecraftServer server = world.method_8503();

        if (server == null) {
            return class_1269.field_5811;
        }

        class_5321<class_1937> targetKey;

        // Same toggle as CorruptedPortalManager: inside the realm the target is
        // class_1937.field_25179, and from anywhere else it is the realm.
        if (world.method_27983().equals(CORRUPTED_REALM_KEY)) {
            targetKey = class_1937.field_25179;
        } else {
            targetKey = CORRUPTED_REALM_KEY;
        }

        class_3218 targetWorld = server.method_3847(targetKey);

        if (targetWorld == null) {
            player.method_7353(class_2561.method_43470("The Corrupted Realm is not loaded."), true);
            return class_1269.field_5812;
        }

        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_14199(class_2398.field_11214, clickedPos.method_10263() + 0.5, clickedPos.method_10264() + 1.0, clickedPos.method_10260() + 0.5, 150, 1.2, 1.8, 1.2, 0.08);

            serverWorld.method_8396(null, clickedPos, class_3417.field_23116, class_3419.field_15245, 1.0f, 0.5f);
        }

        class_2338 targetPos;

        if (targetKey.equals(class_1937.field_25179)) {
            targetPos = targetWorld.method_43126().method_10084();
        } else {
            // The platform is built before the move so the player lands on it; for (0, 100, 0) it
            // fills y = 99.
            targetPos = new class_2338(0, 100, 0);
            createArrivalPlatform(targetWorld, targetPos);
        }

        player.method_14251(targetWorld, targetPos.method_10263() + 0.5, targetPos.method_10264(), targetPos.method_10260() + 0.5, player.method_36454(), player.method_36455());

        targetWorld.method_8396(null, targetPos, class_3417.field_14879, class_3419.field_15248, 1.0f, 0.5f);

        return class_1269.field_5812;
    }

    // Looks for a 4 wide, 5 tall frame around the clicked block, along either the X or the Z axis.
    private boolean isValidPortalFrame(class_1937 world, class_2338 clickedPos) {
        return findFrameX(world, clickedPos) || findFrameZ(world, clickedPos);
    }

    private boolean findFrameX(class_1937 world, class_2338 clickedPos) {
        // Tries all 4 × 5 = 20 origins, so the clicked block may sit at any position of the
        // rectangle, interior included; clicking (5, 70, 2) with offsets -3 and -4 tests the frame
        // spanning x 2 to 5 and y 66 to 70.
        for (int offsetX = -3; offsetX <= 0; offsetX++) {
            for (int offsetY = -4; offsetY <= 0; offsetY++) {
                class_2338 bottomLeft = clickedPos.method_10069(offsetX, offsetY, 0);

                if (validateFrameX(world, bottomLeft)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean findFrameZ(class_1937 world, class_2338 clickedPos) {
        // Same search turned onto the Z axis, with X held at the clicked block's.
        for (int offsetZ = -3; offsetZ <= 0; offsetZ++) {
            for (int offsetY = -4; offsetY <= 0; offsetY++) {
                class_2338 bottomLeft = clickedPos.method_10069(0, offsetY, offsetZ);

                if (validateFrameZ(world, bottomLeft)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean validateFrameX(class_1937 world, class_2338 bottomLeft) {
        for (int x = 0; x <= 3; x++) {
            for (int y = 0; y <= 4; y++) {
                class_2338 pos = bottomLeft.method_10069(x, y, 0);

                // Of the 20 positions, the 4 corners need class_2246.field_10085, the other 10
                // edge positions need class_2246.field_10445, and the 6 interior ones (x 1 to 2, y
                // 1 to 3) are never read; the first mismatch ends the check.
                boolean isCorner = (x == 0 || x == 3) && (y == 0 || y == 4);
                boolean isFrame = x == 0 || x == 3 || y == 0 || y == 4;

                if (isCorner) {
                    if (!world.method_8320(pos).method_27852(class_2246.field_10085)) {
                        return false;
                    }
                } else if (isFrame) {
                    if (!world.method_8320(pos).method_27852(class_2246.field_10445)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean validateFrameZ(class_1937 world, class_2338 bottomLeft) {
        for (int z = 0; z <= 3; z++) {
            for (int y = 0; y <= 4; y++) {
                class_2338 pos = bottomLeft.method_10069(0, y, z);

                boolean isCorner = (z == 0 || z == 3) && (y == 0 || y == 4);
                boolean isFrame = z == 0 || z == 3 || y == 0 || y == 4;

                if (isCorner) {
                    if (!world.method_8320(pos).method_27852(class_2246.field_10085)) {
                        return false;
                    }
                } else if (isFrame) {
                    if (!world.method_8320(pos).method_27852(class_2246.field_10445)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Same as CorruptedPortalManager.createArrivalPlatform: only positions where method_22347
     * holds are filled, so blocks already there are kept.
     */
    private void createArrivalPlatform(class_3218 world, class_2338 center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                class_2338 floor = center.method_10069(x, -1, z);

                if (world.method_22347(floor)) {
                    world.method_8501(floor, class_2246.field_10445.method_9564());
                }
            }
        }
    }
}
