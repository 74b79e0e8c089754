package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): runs queued tasks and END_CLIENT_TICK
 * on each tick, and draws its HUD (the player list while its key is held, then HudRenderCallback)
 * into a recording DrawContext.
 */
public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_355 playerListHud = new class_355();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Joins a world: from now on the client has a player and a network handler. */
    public void joinWorld() {
        networkHandler = new class_634();
        field_1724 = new class_746();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 render() {
        class_332 context = new class_332();
        if (networkHandler != null && field_1690.field_1907.method_1434()) {
            playerListHud.render(context, window.method_4486(), networkHandler);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0f);
        return context;
    }
}
