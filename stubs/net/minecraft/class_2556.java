package net.minecraft;

/** Stand-in for Minecraft 1.20.1's MessageType (class_2556). */
public class class_2556 {
    /** Stand-in for MessageType.Parameters. */
    public static class class_7602 {
    }
}
