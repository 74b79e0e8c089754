package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ArrowEntity (class_1667). */
public class class_1667 extends class_1665 {
    public class_1667(class_1937 world, double x, double y, double z) {
        super(world);
        setPos(x, y, z);
    }
}
