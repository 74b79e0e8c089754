package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ParticleTypes (class_2398): each particle type the mod spawns, named after its field. */
public class class_2398 {
    public static final class_2400 field_11204 = new class_2400("field_11204");
    public static final class_2400 field_11214 = new class_2400("field_11214");
    public static final class_2400 field_11251 = new class_2400("field_11251");
    public static final class_2400 field_22246 = new class_2400("field_22246");
    public static final class_2400 field_23114 = new class_2400("field_23114");
    public static final class_2400 field_23190 = new class_2400("field_23190");
}
