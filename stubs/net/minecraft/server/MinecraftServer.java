package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7471;
import net.minecraft.class_7924;

/**
 * Stand-in for Minecraft 1.20.1's MinecraftServer: the overworld and one world for each dimension
 * file under data/NAMESPACE/dimension/ on the classpath, the players, their commands and chat, and
 * the tick. A player who leaves and joins again is the same player, as saved player data makes it.
 * Each world's saved data (class_26) outlives a restart.
 */
public class MinecraftServer {
    private static final Pattern DIMENSION_FILE = Pattern.compile("([^/]+)/dimension/(.+)\\.json");

    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final Map<String, class_3222> savedPlayers = new HashMap<>();
    private final class_2170 commandManager;
    private final long seed;
    private final Map<class_5321<class_1937>, Map<String, class_2487>> saves;

    public MinecraftServer(long seed) {
        this(seed, new HashMap<>());
    }

    private MinecraftServer(long seed, Map<class_5321<class_1937>, Map<String, class_2487>> saves) {
        this.seed = seed;
        this.saves = saves;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, seed, saves.computeIfAbsent(class_1937.field_25179, key -> new HashMap<>())));
        for (class_2960 id : dimensionIds()) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
            worlds.put(key, new class_3218(this, key, seed, saves.computeIfAbsent(key, k -> new HashMap<>())));
        }
        commandManager = new class_2170();
    }

    /** Saves each world's data and starts a new server on it; only that saved data is carried over. */
    public MinecraftServer restart() {
        worlds.values().forEach(world -> world.method_17983().save());
        return new MinecraftServer(seed, saves);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168(this, null, 4, false);
    }

    /** Joins a player by name at the overworld's spawn, or brings back the one who left, and fires JOIN. */
    public class_3222 join(String name) {
        // Players live only in this map. A new one gets an offline-mode UUID and is placed at 0.5,
        // 64, 0.5, whereas the game reads saved player files and uses the world's spawn point.
        class_3222 player = savedPlayers.computeIfAbsent(name, n -> {
            class_3222 created = new class_3222(method_30002(), new GameProfile(
                    java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n));
            created.method_5808(0.5, 64, 0.5, 0.0f, 0.0f);
            return created;
        });
        player.method_51469().method_8649(player);
        player.method_51469().loadChunksAround(player.method_24515());
        playerManager.players.add(player);
        class_3222.printer.accept("[join] " + name);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new net.fabricmc.fabric.api.networking.v1.PacketSender() { }, this);
        return player;
    }

    public void disconnect(class_3222 player, class_2561 reason) {
        // Disconnecting a player who is not in the list does nothing, and no DISCONNECT event
        // fires.
        if (!playerManager.players.remove(player)) {
            return;
        }
        player.method_51469().removeEntity(player);
        player.disconnectReason = reason.getString();
        class_3222.printer.accept("[disconnect] " + player.method_5477().getString() + ": " + reason.getString());
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
    }

    public int runCommand(class_3222 player, String command) {
        return commandManager.method_44252(player.getCommandSource(), command);
    }

    /** Passes a chat line through ALLOW_CHAT_MESSAGE, then broadcasts it if it is allowed. */
    public void chat(class_3222 sender, String message) {
        class_7471 signed = new class_7471(class_2561.method_43470(message));
        if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(signed, sender, new class_2556.class_7602())) {
            // No ServerMessageEvents.CHAT_MESSAGE fires after this broadcast, unlike Fabric on the
            // game's server.
            for (class_3222 player : new ArrayList<>(playerManager.players)) {
                player.method_7353(class_2561.method_43470("<" + sender.method_5477().getString() + "> " + message), false);
            }
        }
    }

    public void tick() {
        for (class_3218 world : worlds.values()) {
            world.tick();
        }
        // Only END_SERVER_TICK fires here, whereas Fabric on the game's server also fires
        // START_SERVER_TICK before the worlds tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    private static List<class_2960> dimensionIds() {
        List<class_2960> ids = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path data = Path.of(uri);
                try (Stream<Path> files = Files.walk(data)) {
                    files.forEach(file -> {
                        Matcher matcher = DIMENSION_FILE.matcher(data.relativize(file).toString().replace('\\', '/'));
                        if (matcher.matches()) {
                            ids.add(new class_2960(matcher.group(1), matcher.group(2)));
                        }
                    });
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot read the dimension files", exception);
        }
        return ids;
    }
}
