package net.minecraft;

/** Stand-in for Minecraft 1.20.1's GameOptions (class_315): the player-list key. */
public class class_315 {
    public final class_304 field_1907 = new class_304();
}
