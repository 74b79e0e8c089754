package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EntityDimensions (class_4048). */
public class class_4048 {
    public final float width;
    public final float height;

    private class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * No fixed flag is kept here.
     */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height);
    }
}
