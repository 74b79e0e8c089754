package net.minecraft;

/** Stand-in for Minecraft 1.20.1's TextRenderer (class_327). */
public class class_327 {
}
