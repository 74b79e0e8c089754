/*
 * Registers one item group under galrolia:galrolia_group, titled GalroLia.exe, with
 * ModItems.GALROLIA_SLAYER as its icon and the mod's items as entries. Registration happens in the
 * static initialiser, so the group exists once the class is loaded, which a call to
 * registerItemGroups brings about.
 */
package com.galrolia.item;

import com.galrolia.GalroLiaMod;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItemGroups {

    /**
     * The icon supplier and entries lambda run only when invoked, so the ModItems fields are read
     * then, not while this field is initialised.
     */
    public static final class_1761 GALROLIA_GROUP = class_2378.method_10230(
            class_7923.field_44687,
            new class_2960("galrolia", "galrolia_group"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43470("GalroLia.exe"))
                    .method_47320(() -> new class_1799(ModItems.GALROLIA_SLAYER))
                    .method_47317((displayContext, entries) -> {
                        // Entries are added in the order of these calls; an item left out here is
                        // still registered but not listed in this group.
                        entries.method_45421(ModItems.RUBY);

                        entries.method_45421(ModItems.WATCHER_FRAGMENT);
                        entries.method_45421(ModItems.CORRUPTED_CORE);
                        entries.method_45421(ModItems.UNKNOWN_CATALYST);
                        entries.method_45421(ModItems.DARK_ESSENCE);
                        entries.method_45421(ModItems.CORRUPTED_BONE);
                        entries.method_45421(ModItems.BROKEN_EYE);
                        entries.method_45421(ModItems.GALROLIA_HEART);
                        entries.method_45421(ModItems.VOID_FRAGMENT);

                        entries.method_45421(ModItems.GALROLIA_SLAYER);
                        entries.method_45421(ModItems.GALROLIA_SPAWN_EGG);
                    })
                    .method_47324()
    );

    /**
     * Only logs; what matters is that calling it loads the class and so runs the registration
     * above.
     */
    public static void registerItemGroups() {
        GalroLiaMod.LOGGER.info("Registering GalroLia.exe item group");
    }
}
