package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EntityRendererFactory (class_5617). */
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** Stand-in for EntityRendererFactory.Context. */
    class class_5618 {
    }
}
