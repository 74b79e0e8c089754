package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Vec3d (class_243). */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public static class_243 method_24953(class_2382 pos) {
        return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }

    public double method_37268() {
        return field_1352 * field_1352 + field_1350 * field_1350;
    }

    /**
     * Prints "x y z" with spaces, where Vec3d prints "(x, y, z)".
     */
    @Override
    public String toString() {
        return field_1352 + " " + field_1351 + " " + field_1350;
    }
}
