/*
 * Defines a GeckoLib-animated mob with four goals, one target goal for class_1657, three sound
 * getters that return null and an empty step hook. Its attack hook first defers to the superclass,
 * and only a successful hit on the server against a class_1657, by an instance carrying the
 * galrolia_boss scoreboard tag, rolls three independent chances for launchPlayer, weakenPlayer and
 * dropArrows. An animation controller picks the walk or idle loop from the current velocity.
 */
package com.galrolia.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Hostile mob animated through GeckoLib and kept silent. Instances with the galrolia_boss tag
 * gain extra attack effects.
 */
public class GalroLiaEntity extends class_1588 implements GeoEntity {
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.galrolia.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.galrolia.walk");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * method_5875(false) is set here and again after every super.method_5773 call, so the flag is
     * forced back to false each tick whatever the superclass tick does.
     */
    public GalroLiaEntity(class_1299<? extends GalroLiaEntity> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5803(true);
        this.method_5875(false);
    }
    
    /**
     * Extends class_1588.method_26918 with five attribute values; ModEntities registers the result
     * as this type's default attributes, so edits here change every spawned instance.
     */
    public static class_5132.class_5133 createGalroLiaAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 80.0) // Very strong
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 12.0) // High damage
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_23724, 4.0);
    }
    
    /**
     * Lower priority numbers in method_6277 win, so goal 1 is preferred over goals 2 to 4 whenever
     * it can run; field_6185 is a separate selector from field_6201.
     */
    @Override
    protected void method_5959() {
        // Aggressive AI
        this.field_6201.method_6277(1, new class_1366(this, 1.15, true));
        this.field_6201.method_6277(2, new class_1394(this, 0.6));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 24.0f));
        this.field_6201.method_6277(4, new class_1376(this));

        // Target players only
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }
    
    @Override
    public void method_5773() {
        super.method_5773();
        this.method_5875(false);
    }
    
    @Override
    public boolean method_6121(class_1297 target) {
        // The superclass decides whether the hit lands; a failed hit returns false before any boss
        // logic, so special effects never fire on misses.
        boolean attacked = super.method_6121(target);

        if (!attacked) {
            return false;
        }

        // Boss-only abilities run on the server side
        if (this.method_37908().method_8608()) {
            return true;
        }

        // Only run special attack on the boss instance (identified by scoreboard tag)
        if (!this.method_5752().contains("galrolia_boss")) {
            return true;
        }

        // A target that is not a class_1657 still counts as a successful attack and returns true,
        // but gets no extra effect.
        if (target instanceof class_1657 player) {
            // Each roll draws a new float, so the effects are independent: all three fire together
            // with probability 0.45 × 0.35 × 0.25 ≈ 0.039, and none fire with 0.55 × 0.65 × 0.75 ≈
            // 0.268.
            class_3218 world = (class_3218) this.method_37908();

            // 45% chance to hurl the player away with heavy knockback
            if (world.method_8409().method_43057() < 0.45f) {
                launchPlayer(player, world);
            }

            // 35% chance to weaken + slow the player
            if (world.method_8409().method_43057() < 0.35f) {
                weakenPlayer(player, world);
            }

            // 25% chance to rain arrows
            if (world.method_8409().method_43057() < 0.25f) {
                dropArrows(player, world);
            }
        }

        return true;
    }

    private void launchPlayer(class_1657 player, class_3218 world) {
        // Horizontal direction from this entity to the player; Y is ignored, so the only vertical
        // part is the fixed 1.05. Example: dx = 3, dz = 4 gives length 5, unit vector (0.6, 0.8),
        // and method_5762 receives (1.14, 1.05, 1.52).
        double dx = player.method_23317() - this.method_23317();
        double dz = player.method_23321() - this.method_23321();
        double length = Math.sqrt(dx * dx + dz * dz);
        // Fall back to a fixed direction when the player stands on top of us
        if (length < 0.001) {
            dx = 1.0;
            dz = 0.0;
            length = 1.0;
        }
        // Normalising keeps the horizontal throw at 1.9 whatever the distance, and the length
        // guard above prevents division by zero.
        dx /= length;
        dz /= length;

        double throwSpeed = 1.9;
        player.method_5762(dx * throwSpeed, 1.05, dz * throwSpeed);
        player.field_6037 = true;

        // Spawns 45 particles centred 0.8 above the player's Y, spread 0.7 on each axis with speed
        // 0.07.
        world.method_14199(
                class_2398.field_11251,
                player.method_23317(),
                player.method_23318() + 0.8,
                player.method_23321(),
                45,
                0.7,
                0.7,
                0.7,
                0.07
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14649,
                class_3419.field_15251,
                1.0f,
                0.55f
        );
    }

    private void weakenPlayer(class_1657 player, class_3218 world) {
        // Both effects use amplifier 1, lasting 120 and 80 ticks, which at 20 ticks per second is
        // 6 and 4 seconds.
        player.method_6092(new class_1293(class_1294.field_5911, 120, 1));
        player.method_6092(new class_1293(class_1294.field_5909, 80, 1));

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_15163,
                class_3419.field_15251,
                0.5f,
                0.55f
        );
    }

    private void dropArrows(class_1657 player, class_3218 world) {
        // Spawns six arrows, each at a random offset in [-2.5, 2.5) on X and Z around the player
        // and 8 to 10 above the player's Y, owned by this entity via method_7432, given 4.0 via
        // method_7438 and velocity (0, -1.3, 0) via method_18800.
        for (int i = 0; i < 6; i++) {
            // Example: an X draw of 0.2 gives an offset of 0.2 × 5.0 - 2.5 = -1.5, and a Y draw of
            // 0.5 gives 8.0 + 1.0 = 9 above the player.
            double spawnX = player.method_23317() + world.method_8409().method_43058() * 5.0 - 2.5;
            double spawnY = player.method_23318() + 8.0 + world.method_8409().method_43058() * 2.0;
            double spawnZ = player.method_23321() + world.method_8409().method_43058() * 5.0 - 2.5;

            class_1667 arrow = new class_1667(world, spawnX, spawnY, spawnZ);
            arrow.method_7432(this);
            arrow.method_7438(4.0);
            arrow.method_18800(0, -1.3, 0);
            world.method_8649(arrow);
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14600,
                class_3419.field_15251,
                0.9f,
                0.55f
        );
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a transition of 4 ticks and re-evaluates each time GeckoLib asks: a
        // velocity method_37268 value above 0.0001 selects the walk loop, anything else idle, and
        // returning CONTINUE keeps it playing.
        controllers.add(new AnimationController<>(this, "main_controller", 4, state -> {
            if (this.method_18798().method_37268() > 0.0001) {
                state.getController().setAnimation(WALK_ANIMATION);
            } else {
                state.getController().setAnimation(IDLE_ANIMATION);
            }
            return PlayState.CONTINUE;
        }));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // The cache is created once per instance at construction and returned on every call, so
        // GeckoLib keeps animation state separately for each entity.
        return cache;
    }
    
    // Silent entity
    @Override
    protected class_3414 method_5994() {
        return null;
    }
    
    @Override
    protected class_3414 method_6011(class_1282 source) {
        return null;
    }
    
    @Override
    protected class_3414 method_6002() {
        return null;
    }
    
    /**
     * Overridden without calling super, so the superclass step behaviour never runs for this
     * entity.
     */
    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        // No step sounds
    }
}
