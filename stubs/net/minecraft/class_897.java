package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EntityRenderer (class_897). */
public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    public float getShadowRadius() {
        return field_4673;
    }
}
