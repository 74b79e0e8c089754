package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.20.1's ServerCommandSource (class_2168): who runs a command, and at which permission level. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_3222 player, int level, boolean silent) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.silent = silent;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** The player, or a command error when the source is not one, such as the console. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_2168 method_9217() {
        return new class_2168(server, player, level, true);
    }

    public void sendError(String message) {
        if (player != null && !silent) {
            player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), false);
        }
    }
}
