package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft 1.20.1's PersistentStateManager (class_26): a world's saved data by id. The
 * map of saved NBT stands in for the world's data folder and outlives a server restart.
 */
public class class_26 {
    private final Map<String, class_2487> saved;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Map<String, class_2487> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        return (T) loaded.computeIfAbsent(id, key -> saved.containsKey(key) ? read.apply(saved.get(key)) : create.get());
    }

    /** Writes each dirty state's NBT to the saved map. */
    public void save() {
        loaded.forEach((id, state) -> {
            if (state.dirty) {
                saved.put(id, state.method_75(new class_2487()));
                state.dirty = false;
            }
        });
    }
}
