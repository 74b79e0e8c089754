package net.minecraft;

/** Stand-in for Minecraft 1.20.1's TagKey (class_6862). */
public class class_6862<T> {
    private final class_2960 id;

    public class_6862(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "#" + id;
    }
}
