package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.20.1's ServerWorld (class_3218): ticks its entities, loads chunks, records particles and keeps its saved data. */
public class class_3218 extends class_1937 {
    /** Chunks around a player, in each direction, that are loaded. */
    public static final int LOAD_RADIUS = 3;

    public record Particles(class_2394 type, double x, double y, double z, int count) {
    }

    public final List<Particles> particles = new ArrayList<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final long seed;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, Map<String, class_2487> saved) {
        super(server, key);
        this.seed = seed;
        this.persistentStateManager = new class_26(saved);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public long method_8412() {
        return seed;
    }

    /**
     * This records the particles and returns count, ignoring spread and speed; the game returns
     * how many players it sent them to.
     */
    public int method_14199(class_2394 type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return count;
    }

    public class_1297 method_14190(UUID uuid) {
        return entities.get(uuid);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities.values());
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Ticks every entity, then loads the chunks around each player that are not loaded yet. */
    public void tick() {
        for (class_1297 entity : new ArrayList<>(entities.values())) {
            if (entities.containsKey(entity.method_5667())) {
                entity.method_5773();
            }
        }
        for (class_3222 player : method_18456()) {
            loadChunksAround(player.method_24515());
        }
    }

    public void loadChunksAround(class_2338 pos) {
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;
        for (int x = chunkX - LOAD_RADIUS; x <= chunkX + LOAD_RADIUS; x++) {
            for (int z = chunkZ - LOAD_RADIUS; z <= chunkZ + LOAD_RADIUS; z++) {
                // Chunks never unload here, so each chunk fires CHUNK_LOAD once per world; in the
                // game a chunk that unloads fires it again when it reloads.
                if (loadedChunks.add(((long) x << 32) ^ (z & 0xFFFFFFFFL))) {
                    ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, new class_2818(new class_1923(x, z)));
                }
            }
        }
    }
}
