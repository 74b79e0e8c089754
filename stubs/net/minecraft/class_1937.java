package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.20.1's World (class_1937): flat ground, solid up to y 63 and air above,
 * build height -64 to 320, spawn at 0 64 0. Placed blocks, block entities and entities are kept by
 * position and UUID.
 */
public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));

    private final class_5321<class_1937> key;
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private int highestPlaced = 63;
    public class_5819 random = new class_5819(0L);

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public boolean method_8608() {
        return false;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5819 method_8409() {
        return random;
    }

    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 320;
    }

    public class_2338 method_43126() {
        return new class_2338(0, 64, 0);
    }

    public class_2680 method_8320(class_2338 pos) {
        // Heights outside -64 to 319 give plain air in this stub, where World gives void air.
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) {
            return class_2246.field_10124.method_9564();
        }
        class_2680 state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.method_10264() <= 63 ? class_2246.STONE : class_2246.field_10124).method_9564();
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(!method_8320(pos).method_27852(class_2246.field_10382));
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * flags are ignored in this stub, while World uses them to choose neighbour updates and client
     * notification.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) {
            return false;
        }
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        blocks.put(key, state);
        highestPlaced = Math.max(highestPlaced, key.method_10264());
        blockEntities.remove(key);
        if (state.getBlock().blockEntity != null) {
            blockEntities.put(key, state.getBlock().blockEntity.apply(key));
        }
        return true;
    }

    /**
     * This stub scans down from the highest y ever placed instead of reading a heightmap as World
     * does.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = highestPlaced; y >= method_31607(); y--) {
            if (type.counts(method_8320(new class_2338(x, y, z)))) {
                return y + 1;
            }
        }
        return method_31607();
    }

    /** The players of this world within 16 blocks (more when louder) hear the sound, but the one it is played for. */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0f, volume);
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_3222 player && entity != except
                    && player.method_24515().method_10262(pos) <= range * range) {
                player.hear(sound, category);
            }
        }
    }

    /**
     * An entity whose UUID is already present replaces the old one and true is returned, where a
     * server world refuses the duplicate and returns false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667());
    }

    public class_8109 method_48963() {
        return new class_8109();
    }
}
