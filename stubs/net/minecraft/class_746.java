package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ClientPlayerEntity (class_746): present once the client has joined a world. */
public class class_746 {
}
