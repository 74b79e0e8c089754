package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Goal (class_1352); the stand-in runs no AI. */
public abstract class class_1352 {
}
