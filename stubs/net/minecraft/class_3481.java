package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockTags (class_3481): the logs and leaves tags. */
public class class_3481 {
    public static final class_6862<class_2248> field_15475 = new class_6862<>(new class_2960("minecraft", "logs"));
    public static final class_6862<class_2248> field_15503 = new class_6862<>(new class_2960("minecraft", "leaves"));
}
