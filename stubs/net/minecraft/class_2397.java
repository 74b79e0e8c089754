package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft 1.20.1's LeavesBlock (class_2397): leaves that may be persistent. */
public class class_2397 extends class_2248 {
    public static final class_2746 field_11200 = new class_2746("persistent");

    public class_2397(String id) {
        super(id, false, false, Set.of(class_3481.field_15503), null);
    }
}
