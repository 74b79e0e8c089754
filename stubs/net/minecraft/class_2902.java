package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Heightmap (class_2902). */
public class class_2902 {
    /** Stand-in for Heightmap.Type: WORLD_SURFACE counts any block, MOTION_BLOCKING_NO_LEAVES all but leaves. */
    public enum class_2903 {
        field_13202, field_13203;

        boolean counts(class_2680 state) {
            return !state.method_26215() && (this == field_13202 || !state.method_26164(class_3481.field_15503));
        }
    }
}
