/*
 * Creates and registers the mod's items as static fields under the galrolia namespace, so
 * registration happens in declaration order when the class is first initialised. Eight entries are
 * plain class_1792 instances that differ only in whether fireproof is set; UNKNOWN_CATALYST uses
 * the custom UnknownCatalystItem, GALROLIA_SLAYER is a class_1829 and GALROLIA_SPAWN_EGG a
 * class_1826. registerModItems is the call that forces that initialisation.
 */
package com.galrolia.item;

import com.galrolia.GalroLiaMod;
import com.galrolia.entity.ModEntities;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {

    /**
     * Each id here becomes galrolia:<id> through registerItem, so this one is galrolia:ruby.
     */
    public static final class_1792 RUBY = registerItem(
            "ruby",
            new class_1792(new FabricItemSettings())
    );

    public static final class_1792 WATCHER_FRAGMENT = registerItem(
            "watcher_fragment",
            new class_1792(new FabricItemSettings())
    );

    /**
     * fireproof() is the only setting varied among the plain items: CORRUPTED_CORE, DARK_ESSENCE,
     * BROKEN_EYE, GALROLIA_HEART and VOID_FRAGMENT have it, while RUBY, WATCHER_FRAGMENT and
     * CORRUPTED_BONE do not.
     */
    public static final class_1792 CORRUPTED_CORE = registerItem(
            "corrupted_core",
            new class_1792(new FabricItemSettings().fireproof())
    );

    public static final class_1792 UNKNOWN_CATALYST = registerItem(
            "unknown_catalyst",
            new UnknownCatalystItem(new FabricItemSettings().fireproof())
    );

    public static final class_1792 DARK_ESSENCE = registerItem(
            "dark_essence",
            new class_1792(new FabricItemSettings().fireproof())
    );

    public static final class_1792 CORRUPTED_BONE = registerItem(
            "corrupted_bone",
            new class_1792(new FabricItemSettings())
    );

    public static final class_1792 BROKEN_EYE = registerItem(
            "broken_eye",
            new class_1792(new FabricItemSettings().fireproof())
    );

    public static final class_1792 GALROLIA_HEART = registerItem(
            "galrolia_heart",
            new class_1792(new FabricItemSettings().fireproof())
    );

    public static final class_1792 VOID_FRAGMENT = registerItem(
            "void_fragment",
            new class_1792(new FabricItemSettings().fireproof())
    );

    /**
     * The material, int and float go straight to the class_1829 constructor, with fireproof
     * settings like most items here.
     */
    public static final class_1792 GALROLIA_SLAYER = registerItem(
            "galrolia_slayer",
            new class_1829(
                    class_1834.field_22033,
                    8,
                    -2.4f,
                    new FabricItemSettings().fireproof()
            )
    );

    /**
     * The egg reads ModEntities.GALROLIA, so ModEntities is initialised first. The two hex values
     * are the egg's two colours.
     */
    public static final class_1792 GALROLIA_SPAWN_EGG = registerItem(
            "galrolia_spawn_egg",
            new class_1826(
                    ModEntities.GALROLIA,
                    0x050505,
                    0xFFFFFF,
                    new FabricItemSettings()
            )
    );

    /**
     * Every id is placed in the "galrolia" namespace. The registered item is returned so it can
     * be stored in the field.
     */
    private static class_1792 registerItem(String id, class_1792 item) {
        return class_2378.method_10230(
                class_7923.field_41178,
                new class_2960("galrolia", id),
                item
        );
    }

    /**
     * Only logs; calling it is what makes the JVM initialise the class and run every registration
     * above, and later calls add nothing more.
     */
    public static void registerModItems() {
        GalroLiaMod.LOGGER.info("Registering GalroLia.exe items");
    }
}
