package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Formatting (class_124): the colours and styles the mod uses. */
public enum class_124 {
    field_1079, field_1067, field_1080, field_1061, field_1063, field_1054, field_1064
}
