package net.minecraft;

import com.galrolia.mixin.ClientPlayNetworkHandlerAccessor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Minecraft 1.20.1's PlayerListHud (class_355): draws each listed entry, and for each
 * calls renderLatencyIcon with the row's start and width; it draws the latency icon at the row's
 * right end, then calls the @Inject handlers at TAIL of the mixin classes that the mod's mixin
 * configs list for it, as Mixin would.
 */
public class class_355 {
    private static final class_2960 ICONS = new class_2960("minecraft", "textures/gui/icons.png");
    private static List<Method> latencyIconTails;

    public void render(class_332 context, int width, class_634 handler) {
        int y = 10;
        for (class_640 entry : ((ClientPlayNetworkHandlerAccessor) handler).galrolia$getListedPlayerListEntries()) {
            int x = width / 2 - 80;
            context.method_27535(null, class_2561.method_43470(entry.method_2966().getName()), x, y, 0xFFFFFFFF);
            // The row width is fixed at 161 here; the game sizes it from the entries it lists.
            renderLatencyIcon(context, 161, x, y, entry);
            y += 9;
        }
    }

    protected void renderLatencyIcon(class_332 context, int width, int x, int y, class_640 entry) {
        // This always draws the same icon region, where the game picks one by the entry's latency.
        context.method_25290(ICONS, x + width - 11, y, 0.0f, 176.0f, 10, 8, 256, 256);
        try {
            for (Method handler : tailHandlers()) {
                // Each handler runs on a new instance of its mixin class rather than on this hud
                // as merged Mixin code would, so mixin fields don't carry between calls.
                handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(),
                        context, width, x, y, entry, new CallbackInfo("renderLatencyIcon", false));
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static List<Method> tailHandlers() throws ReflectiveOperationException {
        if (latencyIconTails != null) {
            return latencyIconTails;
        }
        latencyIconTails = new ArrayList<>();
        for (JsonElement config : read("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject mixins = read(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            for (String side : List.of("mixins", "client")) {
                if (!mixins.has(side)) {
                    continue;
                }
                for (JsonElement name : mixins.getAsJsonArray(side)) {
                    Class<?> mixin = Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
                    if (!targets(mixin, class_355.class)) {
                        continue;
                    }
                    for (Method method : mixin.getDeclaredMethods()) {
                        Inject inject = method.getAnnotation(Inject.class);
                        if (inject != null && Arrays.asList(inject.method()).contains("renderLatencyIcon")
                                && Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("TAIL"))) {
                            method.setAccessible(true);
                            latencyIconTails.add(method);
                        }
                    }
                }
            }
        }
        return latencyIconTails;
    }

    /** Reads @Mixin's targets from the class file, as Mixin does: the annotation is not kept at run time. */
    private static boolean targets(Class<?> mixin, Class<?> target) {
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
                if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        if (annotation.values.get(i).equals("value") && ((List<?>) annotation.values.get(i + 1)).contains(Type.getType(target))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (java.io.IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static JsonObject read(String resource) throws ReflectiveOperationException {
        try (Reader reader = new InputStreamReader(Thread.currentThread().getContextClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
