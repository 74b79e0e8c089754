package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft 1.20.1's ServerPlayerEntity (class_3222): keeps the chat and action-bar
 * messages, sounds, packets and boss bars it receives, and moves between worlds.
 */
public class class_3222 extends class_1657 {
    /** Where the stand-in prints what the player notices; the launcher points it at standard output. */
    public static Consumer<String> printer = line -> { };

    public record Sound(class_2960 id, class_3419 category) {
    }

    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<class_2960> packets = new ArrayList<>();
    public final List<class_1259> bossBars = new ArrayList<>();
    public final class_3244 field_13987 = new class_3244(this);
    public int permissionLevel;
    public String disconnectReason;

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
        printer.accept((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    /**
     * Volume and pitch are ignored.
     */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        hear(sound, category);
    }

    void hear(class_3414 sound, class_3419 category) {
        sounds.add(new Sound(sound.getId(), category));
        printer.accept("[sound] " + sound.getId());
    }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            printer.accept("[world] " + world.method_27983().method_29177() + " -> " + target.method_27983().method_29177());
            world.entities.remove(method_5667());
            target.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
    }

    /**
     * The permission comes from the permissionLevel field; the game looks up the player's operator
     * level on the server.
     */
    public class_2168 getCommandSource() {
        return new class_2168(method_5682(), this, permissionLevel, false);
    }
}
