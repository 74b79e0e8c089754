/*
 * Starts a test server and checks what the mod registers: two sounds, the galrolia entity type
 * with its base attribute values, and the item group with its eleven items in a fixed order.
 * Lookups go by galrolia ids through class_7923 fields. The entity type, the group icon and every
 * group entry must be the same objects held in ModEntities, ModItems or the item lookup.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galrolia.entity.GalroLiaEntity;
import com.galrolia.entity.ModEntities;
import com.galrolia.item.ModItems;

import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startingTheModRegistersItsSoundsEntityItemsAndTab() {
        MinecraftServer server = Host.server(0);

        assertNotNull(class_7923.field_41172.get(new class_2960("galrolia", "liminal_realm")));
        assertNotNull(class_7923.field_41172.get(new class_2960("galrolia", "boss_fight")));

        assertSame(ModEntities.GALROLIA, class_7923.field_41177.get(new class_2960("galrolia", "galrolia")));
        // A new mob made in the server's world carries the registered attribute values, and five
        // of them are pinned exactly.
        GalroLiaEntity mob = ModEntities.GALROLIA.method_5883(server.method_30002());
        assertEquals(80.0, mob.method_5996(class_5134.field_23716).getValue());
        assertEquals(0.32, mob.method_5996(class_5134.field_23719).getValue());
        assertEquals(12.0, mob.method_5996(class_5134.field_23721).getValue());
        assertEquals(48.0, mob.method_5996(class_5134.field_23717).getValue());
        assertEquals(4.0, mob.method_5996(class_5134.field_23724).getValue());

        List<String> ids = List.of("ruby", "watcher_fragment", "corrupted_core", "unknown_catalyst", "dark_essence",
                "corrupted_bone", "broken_eye", "galrolia_heart", "void_fragment", "galrolia_slayer", "galrolia_spawn_egg");
        class_1761 group = class_7923.field_44687.get(new class_2960("galrolia", "galrolia_group"));
        assertEquals("GalroLia.exe", group.getDisplayName().getString());
        assertSame(ModItems.GALROLIA_SLAYER, group.getIcon().getItem());
        // method_47306 must run before method_47313 is read. The ids list gives both the expected
        // count and the order of the entries, ending with the spawn egg.
        group.method_47306(new class_1761.class_8128());
        assertEquals(ids.size(), group.method_47313().size());
        for (int i = 0; i < ids.size(); i++) {
            assertSame(class_7923.field_41178.get(new class_2960("galrolia", ids.get(i))), group.method_47313().get(i).getItem());
        }
    }
}
