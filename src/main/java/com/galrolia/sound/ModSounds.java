/*
 * Registers two sound events under the galrolia namespace and keeps the registered results in
 * static fields. Those fields stay null until registerSounds runs. Each id both names its event
 * and is used to build it.
 */
package com.galrolia.sound;

import com.galrolia.GalroLiaMod;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    public static class_3414 LIMINAL_REALM;
    public static class_3414 BOSS_FIGHT;

    public static final class_2960 LIMINAL_REALM_ID =
            new class_2960("galrolia", "liminal_realm");

    public static final class_2960 BOSS_FIGHT_ID =
            new class_2960("galrolia", "boss_fight");

    public static void registerSounds() {
        LIMINAL_REALM = registerSoundEvent(LIMINAL_REALM_ID);
        BOSS_FIGHT = registerSoundEvent(BOSS_FIGHT_ID);

        GalroLiaMod.LOGGER.error("REGISTERED SOUND EVENT: " + LIMINAL_REALM_ID);
        GalroLiaMod.LOGGER.error("REGISTERED SOUND EVENT: " + BOSS_FIGHT_ID);
    }

    /**
     * Builds the event from the same id it is registered under, and returns whatever the registry
     * call hands back, so the static fields hold the registered instances.
     */
    private static class_3414 registerSoundEvent(class_2960 id) {
        return class_2378.method_10230(
                class_7923.field_41172,
                id,
                class_3414.method_47908(id)
        );
    }
}
