package net.minecraft;

/** Stand-in for Minecraft 1.20.1's GameMode (class_1934). */
public enum class_1934 {
    SURVIVAL, CREATIVE, SPECTATOR
}
