package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

/**
 * Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): health, attributes from the defaults
 * registered for its type, status effects counted down each tick, damage and death.
 */
public abstract class class_1309 extends class_1297 {
    private static final class_3414 HURT = class_3414.method_47908(new class_2960("minecraft", "generic_hurt"));
    private static final class_3414 DEATH = class_3414.method_47908(new class_2960("minecraft", "generic_death"));

    public float field_6241;
    public float field_6259;
    public float field_6283;
    public float field_6220;
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health;
    private int deathTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = FabricDefaultAttributeRegistry.get(type);
        if (defaults == null) {
            defaults = new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).build();
        }
        defaults.values().forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        health = method_6063();
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0f, Math.min(health, method_6063()));
    }

    public float method_6063() {
        class_1324 maxHealth = method_5996(class_5134.field_23716);
        return maxHealth == null ? 20.0f : (float) maxHealth.getValue();
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0f;
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces any existing instance and always returns true, where Minecraft merges with an
        // existing one and returns false when nothing changes.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    public class_1293 getStatusEffect(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6121(class_1297 target) {
        class_1324 attack = method_5996(class_5134.field_23721);
        // Deals damage here, where Minecraft's living entity only records the target and returns
        // false, leaving damage to the mob override.
        float damage = attack == null ? 1.0f : (float) attack.getValue();
        return target.method_5643(world.method_48963().mobAttack(this), damage);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (isInvulnerable() || !method_5805()) {
            return false;
        }
        // Has no armour or hurt cooldown here, so each call takes the full amount off.
        method_6033(health - amount);
        playOwnSound(method_6011(source));
        if (health <= 0.0f) {
            playOwnSound(method_6002());
            if (source.getAttacker() != null && world instanceof class_3218 serverWorld) {
                ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(serverWorld, source.getAttacker(), this);
            }
        }
        return true;
    }

    protected void playOwnSound(class_3414 sound) {
        if (sound != null && !isSilent()) {
            world.method_8396(null, method_24515(), sound, class_3419.field_15251, 1.0f, 1.0f);
        }
    }

    protected class_3414 method_6011(class_1282 source) {
        return HURT;
    }

    protected class_3414 method_6002() {
        return DEATH;
    }

    /** Counts every status effect down, and removes a dead non-player 20 ticks after it died. */
    @Override
    public void method_5773() {
        super.method_5773();
        Iterator<class_1293> iterator = effects.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().tickDown()) {
                iterator.remove();
            }
        }
        if (health <= 0.0f && !(this instanceof class_1657) && ++deathTime >= 20) {
            method_31472();
        }
    }
}
