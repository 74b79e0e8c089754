package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ToolMaterials (class_1834). */
public enum class_1834 {
    field_22033
}
