/*
 * Draws GalroLiaEntity through GeckoLib with a new GalroLiaModel, then sets field_4673 to 0.45
 * once the super constructor has run.
 */
package com.galrolia.client;

import com.galrolia.entity.GalroLiaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GalroLiaRenderer extends GeoEntityRenderer<GalroLiaEntity> {
    public GalroLiaRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new GalroLiaModel());
        // Shadow radius
        this.field_4673 = 0.45F;
    }
}
