/*
 * Supplies GeckoLib with the geometry, texture and animation resources for GalroLiaEntity under
 * the galrolia namespace; each getter ignores its argument and builds a new identifier per call,
 * so every instance shares the same assets.
 */
package com.galrolia.client;

import com.galrolia.entity.GalroLiaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class GalroLiaModel extends GeoModel<GalroLiaEntity> {
    @Override
    public class_2960 getModelResource(GalroLiaEntity animatable) {
        return new class_2960("galrolia", "geo/galrolia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(GalroLiaEntity animatable) {
        return new class_2960("galrolia", "textures/entity/galrolia_skin.png");
    }

    @Override
    public class_2960 getAnimationResource(GalroLiaEntity animatable) {
        return new class_2960("galrolia", "animations/galrolia.animation.json");
    }
}
