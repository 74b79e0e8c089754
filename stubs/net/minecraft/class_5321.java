package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1's RegistryKey (class_5321): one interned instance per registry and id. */
public class class_5321<T> {
    /**
     * A plain HashMap, so interning is unsynchronized here, unlike Minecraft's thread-safe
     * interning map.
     */
    private static final Map<String, class_5321<?>> INSTANCES = new HashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry.value + " / " + value, key -> new class_5321<>(registry.value, value));
    }

    /** The key of a registry itself, as RegistryKeys holds them. */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return (class_5321<class_2378<T>>) INSTANCES.computeIfAbsent("minecraft:root / " + id, key -> new class_5321<>(new class_2960("minecraft", "root"), id));
    }

    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
