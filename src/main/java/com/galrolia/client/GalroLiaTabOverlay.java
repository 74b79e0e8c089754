/*
 * Draws a fixed banner reading GalroLia joined the game at the top centre of the HUD, gated each
 * frame by a static visible flag and by the method_1434 check on field_1907. register must be
 * called once to hook the HUD callback, while show and hide only flip the flag that the callback
 * reads.
 */
package com.galrolia.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;

/**
 * Renders a fake "joined the game" box for GalroLia while the tab list is held open.
 */
public class GalroLiaTabOverlay {
    /**
     * Shared by the callback and show/hide; it starts false, so nothing draws until show is
     * called.
     */
    private static boolean visible = false;

    public static void register() {
        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            if (!visible) return;

            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null || client.field_1690 == null) return;

            // Show only while the tab list is held open
            if (!client.field_1690.field_1907.method_1434()) return;

            class_327 renderer = client.field_1772;
            int screenWidth = client.method_22683().method_4486();
            int boxWidth = 180;
            int boxHeight = 26;
            // Centres the box horizontally; on a 480-wide scaled screen x = (480 - 180) / 2 = 150.
            int x = (screenWidth - boxWidth) / 2;
            int y = 12;

            // Background and border
            context.method_25294(x, y, x + boxWidth, y + boxHeight, 0xCC000000);
            // Drawn after the background fill so these 1-pixel top and bottom bars stay visible
            // over it.
            context.method_25294(x, y, x + boxWidth, y + 1, 0xAA550000);
            context.method_25294(x, y + boxHeight - 1, x + boxWidth, y + boxHeight, 0xAA550000);

            // Text content
            class_2561 name = class_2561.method_43470("GalroLia").method_27695(class_124.field_1079, class_124.field_1067);
            class_2561 status = class_2561.method_43470(" joined the game").method_27692(class_124.field_1080);

            context.method_27535(renderer, name, x + 12, y + 8, 0xFFAA0000);
            // The status starts at a fixed 70 pixels after the name (x + 82 versus x + 12), not at
            // the measured width of the name.
            context.method_27535(renderer, status, x + 82, y + 8, 0xFFAAAAAA);
        });
    }

    public static void show() {
        visible = true;
    }

    public static void hide() {
        visible = false;
    }
}
