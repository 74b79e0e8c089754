package com.galrolia.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class PlayerListHudMixin {
    private static final class_2960 GALROLIA_TAB_TEXTURE = new class_2960("galrolia", "textures/gui/galrolia_tab.png");

    /**
     * Injected at the tail, so this draws after the latency icon, at the right end of the row that
     * starts at x and is width wide, and covers it.
     */
    @Inject(method = "renderLatencyIcon", at = @At("TAIL"))
    private void galrolia$renderCustomTabIcon(class_332 context, int width, int x, int y, class_640 entry, CallbackInfo ci) {
        // Entries without a profile are skipped, avoiding a null dereference when reading the
        // name.
        if (entry == null || entry.method_2966() == null) {
            return;
        }

        String name = entry.method_2966().getName();
        // The match is exact and case-sensitive, so only that one name gets the icon.
        if (!"GalroLia".equals(name)) {
            return;
        }

        // Draw the custom icon over the latency icon.
        context.method_25290(GALROLIA_TAB_TEXTURE, x + width - 11, y, 0.0F, 0.0F, 8, 8, 8, 8);
    }
}
