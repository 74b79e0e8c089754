/*
 * The text comes back bare here, while the game's NbtString quotes and escapes it.
 */
package net.minecraft;

/** Stand-in for Minecraft 1.20.1's NbtString (class_2519). */
public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
