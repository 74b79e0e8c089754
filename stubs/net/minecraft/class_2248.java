package net.minecraft;

import java.util.Set;
import java.util.function.Function;

/** Stand-in for Minecraft 1.20.1's Block (class_2248): an id, whether it is air or solid, its tags and its block entity. */
public class class_2248 implements class_1935 {
    final String id;
    final boolean air;
    final boolean solid;
    final Set<class_6862<class_2248>> tags;
    final Function<class_2338, class_2586> blockEntity;
    private final class_2680 defaultState;

    public class_2248(String id, boolean air, boolean solid, Set<class_6862<class_2248>> tags, Function<class_2338, class_2586> blockEntity) {
        this.id = id;
        this.air = air;
        this.solid = solid;
        this.tags = tags;
        this.blockEntity = blockEntity;
        this.defaultState = new class_2680(this, java.util.Map.of());
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id;
    }
}
