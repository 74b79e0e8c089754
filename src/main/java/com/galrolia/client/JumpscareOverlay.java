package com.galrolia.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class JumpscareOverlay {
    private static final class_2960 JUMPSCARE_TEXTURE = new class_2960("galrolia", "textures/gui/galrolia_jumpscare.png");
    
    // 2.5 seconds at 20 ticks/sec
    private static final int TOTAL_TICKS = 50;
    // Toggle visibility every 5 ticks
    private static final int FLASH_SPEED = 5;
    
    /**
     * Shared countdown where zero means idle; trigger sets it and each client tick lowers it by
     * one.
     */
    private static int ticksLeft = 0;
    
    public static void register() {
        // Tick down on client
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ticksLeft > 0) {
                ticksLeft--;
            }
        });
        
        // Render overlay
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            // Nothing is drawn once the countdown reaches zero.
            if (ticksLeft <= 0) return;
            
            // Flicker logic
            int t = TOTAL_TICKS - ticksLeft; // progress ticks
            // Example: t 0 to 4 is visible, 5 to 9 hidden, 10 to 14 visible, giving five visible
            // and five hidden windows across 50 ticks.
            int flashPhase = (t / FLASH_SPEED) % 2; // toggles between 0 and 1
            boolean visible = flashPhase == 0;
            if (!visible) return; // hide during off phase
            
            class_310 client = class_310.method_1551();
            if (client == null || client.method_22683() == null) return;
            
            int screenW = client.method_22683().method_4486();
            int screenH = client.method_22683().method_4502();
            
            // Darken background
            drawContext.method_25294(0, 0, screenW, screenH, 0xDD000000);
            
            // Centered square face
            int size = Math.min(screenW, screenH); // square fit
            // Centers the square; e.g. width 480 and height 270 give size 270, x 105, y 0.
            int x = (screenW - size) / 2;
            int y = (screenH - size) / 2;
            
            // Draw the full texture scaled to a square, centered
            drawContext.method_25293(JUMPSCARE_TEXTURE, x, y, size, size, 0, 0, 256, 256, 256, 256);
        });
    }
    
    public static void trigger() {
        // A new trigger restarts the full 50 ticks rather than adding to the time left.
        ticksLeft = TOTAL_TICKS;
    }
}
