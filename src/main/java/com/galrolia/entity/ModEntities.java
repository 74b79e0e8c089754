/*
 * Holds the GalroLia entity type, registered under galrolia:galrolia as soon as the class loads,
 * and pairs it with the default attributes from GalroLiaEntity in registerModEntities, which also
 * logs one line.
 */
package com.galrolia.entity;

import com.galrolia.GalroLiaMod;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {
    /**
     * The type uses class_1311.field_6294, a 0.75 wide by 4.0 tall size from method_18385, a
     * tracking range of 10 chunks and a tracked update rate of 2; build fixes these values for the
     * registered type.
     */
    public static final class_1299<GalroLiaEntity> GALROLIA = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("galrolia", "galrolia"),
            FabricEntityTypeBuilder.create(class_1311.field_6294, GalroLiaEntity::new)
                    .dimensions(class_4048.method_18385(0.75f, 4.0f))
                    .trackRangeChunks(10).trackedUpdateRate(2)
                    .build()
    );
    
    public static void registerModEntities() {
        // Reading GALROLIA here loads the class, so the type is registered before its attributes
        // are attached.
        FabricDefaultAttributeRegistry.register(GALROLIA, GalroLiaEntity.createGalroLiaAttributes());
        GalroLiaMod.LOGGER.info("Registering GalroLia entity");
    }
}
