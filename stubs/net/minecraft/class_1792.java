package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Item (class_1792). */
public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    public boolean isFireproof() {
        return settings.fireproof;
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** Stand-in for Item.Settings. */
    public static class class_1793 {
        protected boolean fireproof;
    }
}
