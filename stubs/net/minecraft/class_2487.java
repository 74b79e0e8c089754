package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1's NbtCompound (class_2487). */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> values = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 value) {
        return values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, class_2519.method_23256(value));
    }

    /** The list under key, or an empty one when there is none; the element type is not checked. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public class_2520 get(String key) {
        return values.get(key);
    }
}
