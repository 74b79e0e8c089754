package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in launcher doing the host's part, as Fabric Loader and the game would: runs each mod's
 * main entrypoints, then its client ones; creates the server (which fires CommandRegistrationCallback
 * and creates its worlds); joins one operator player, whose client is the stand-in client; and
 * ticks both 20 times a second. Each line on standard input runs as that player: a command when it
 * starts with /, a chat message otherwise; "stop" or the end of input ends it.
 */
public final class Launcher {
    private static boolean initialized;

    /** Reads every fabric.mod.json on the classpath and runs its entrypoints; only once per JVM. */
    public static synchronized void initializeMods() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            List<String> clientEntrypoints = new ArrayList<>();
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("fabric.mod.json"))) {
                JsonObject entrypoints;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                }
                for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) create(main.getAsString())).onInitialize();
                }
                entrypoints.getAsJsonArray("client").forEach(client -> clientEntrypoints.add(client.getAsString()));
            }
            for (String client : clientEntrypoints) {
                ((ClientModInitializer) create(client)).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot start the mods", exception);
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws InterruptedException {
        class_3222.printer = System.out::println;
        initializeMods();
        MinecraftServer server = new MinecraftServer(new java.util.Random().nextLong());
        class_310 client = new class_310();
        class_3222 player = server.join(args.length > 0 ? args[0] : "Player");
        player.permissionLevel = 4;
        player.field_13987.client = client;
        client.joinWorld();

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (server.method_3760().method_14571().contains(player)) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    return;
                }
                if (line.startsWith("/")) {
                    server.runCommand(player, line);
                } else if (!line.isBlank()) {
                    server.chat(player, line);
                }
            }
            server.tick();
            client.tick();
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }
}
