package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Items (class_1802): the written book and four plain items. */
public class class_1802 {
    public static final class_1792 field_8360 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8674 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8407 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8153 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8794 = new class_1792(new class_1792.class_1793());
}
