package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Stand-in for GeckoLib 4's GeoEntity. */
public interface GeoEntity extends GeoAnimatable {
}
