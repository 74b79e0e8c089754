package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft 1.20.1's Blocks (class_2246): the blocks the mod reads and places, and the stand-in world's ground. */
public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air", true, false, Set.of(), null);
    public static final class_2248 field_10445 = solid("minecraft:cobblestone");
    public static final class_2248 field_10085 = solid("minecraft:iron_block");
    public static final class_2248 field_9989 = solid("minecraft:mossy_cobblestone");
    public static final class_2248 field_10034 = new class_2248("minecraft:chest", false, false, Set.of(), class_2595::new);
    public static final class_2248 field_10382 = new class_2248("minecraft:water", false, false, Set.of(), null);
    public static final class_2248 field_10037 = new class_2465("minecraft:spruce_log");
    public static final class_2248 field_10010 = new class_2465("minecraft:dark_oak_log");
    public static final class_2248 field_10436 = new class_2465("minecraft:stripped_spruce_log");
    public static final class_2248 field_10244 = new class_2465("minecraft:stripped_dark_oak_log");
    public static final class_2248 field_9988 = new class_2397("minecraft:spruce_leaves");
    public static final class_2248 field_10035 = new class_2397("minecraft:dark_oak_leaves");
    /** The flat ground of the stand-in worlds. */
    public static final class_2248 STONE = solid("minecraft:stone");

    /**
     * No tags are given here, though the real stone, cobblestone, mossy cobblestone and iron block
     * are all in minecraft:mineable/pickaxe.
     */
    private static class_2248 solid(String id) {
        return new class_2248(id, false, true, Set.of(), null);
    }
}
