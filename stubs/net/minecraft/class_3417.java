package net.minecraft;

/** Stand-in for Minecraft 1.20.1's SoundEvents (class_3417): each vanilla sound the mod plays, named after its field. */
public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_14564 = new class_6880.class_6883<>(of("field_14564"));
    public static final class_6880.class_6883<class_3414> field_14624 = new class_6880.class_6883<>(of("field_14624"));
    public static final class_3414 field_14566 = of("field_14566");
    public static final class_3414 field_14600 = of("field_14600");
    public static final class_3414 field_14649 = of("field_14649");
    public static final class_3414 field_14669 = of("field_14669");
    public static final class_3414 field_14671 = of("field_14671");
    public static final class_3414 field_14696 = of("field_14696");
    public static final class_3414 field_14713 = of("field_14713");
    public static final class_3414 field_14792 = of("field_14792");
    public static final class_3414 field_14865 = of("field_14865");
    public static final class_3414 field_14879 = of("field_14879");
    public static final class_3414 field_14921 = of("field_14921");
    public static final class_3414 field_15057 = of("field_15057");
    public static final class_3414 field_15081 = of("field_15081");
    public static final class_3414 field_15136 = of("field_15136");
    public static final class_3414 field_15163 = of("field_15163");
    public static final class_3414 field_15174 = of("field_15174");
    public static final class_3414 field_23116 = of("field_23116");
    public static final class_3414 field_38068 = of("field_38068");
    public static final class_3414 field_38075 = of("field_38075");
    public static final class_3414 field_38830 = of("field_38830");

    /**
     * Each id is the minecraft namespace plus the field's own name, not the game's sound path, so
     * printed or compared sound ids differ from the game's.
     */
    private static class_3414 of(String name) {
        return class_3414.method_47908(new class_2960("minecraft", name));
    }
}
