package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft 1.20.1's PillarBlock (class_2465): a log with an axis. */
public class class_2465 extends class_2248 {
    public static final class_2754<class_2350.class_2351> field_11459 = new class_2754<>("axis");

    public class_2465(String id) {
        super(id, false, true, Set.of(class_3481.field_15475), null);
    }
}
