package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Stand-in for GeckoLib 4's GeoAnimatable. */
public interface GeoAnimatable {
    /**
     * Only these two are required here; GeckoLib 4 also declares getTick, which GeoEntity
     * supplies.
     */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();
}
