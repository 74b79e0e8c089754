/*
 * Intercepts server chat and, when a message reads exactly "TaklaKing" (ignoring case and
 * surrounding whitespace), suppresses it and instead sends every online player a red bold line and
 * a grey line, plus a sound and particles at that player's own position. register must run once at
 * startup to hook onChatMessage into Fabric's ALLOW_CHAT_MESSAGE event, and every other message
 * passes through unchanged.
 */
package com.galrolia;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2398;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7471;
import net.minecraft.server.MinecraftServer;

public class TrollMessageManager {

    public static void register() {
        // Fabric calls the handler for each chat message and keeps it only if the handler returns
        // true.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register(TrollMessageManager::onChatMessage);

        GalroLiaMod.LOGGER.info("GalroLia troll messages loaded!");
    }

    // Returning false suppresses the original chat message.
    private static boolean onChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params) {
        // Trimming lets input such as "  taklaking " still match.
        String content = message.method_46291().getString().trim();

        if (!content.equalsIgnoreCase("TaklaKing")) {
            return true;
        }

        MinecraftServer server = sender.method_5682();

        // Without a server, the trigger word is still suppressed, but no effects play.
        if (server == null) {
            return false;
        }

        // Built once and reused for every player in the loop below.
        class_2561 trollMessage = class_2561.method_43470("<GalroLia> Bütün dünyayı taklaya getiricem.")
                .method_27695(class_124.field_1079, class_124.field_1067);

        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(trollMessage, false);

            // The second argument is true here and false for the line above, so the two lines go
            // through different display paths of method_7353.
            player.method_7353(
                class_2561.method_43470("TaklaKing detected.")
                    .method_27692(class_124.field_1080),
                    true
            );

            player.method_51469().method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_14713,
                    class_3419.field_15251,
                    0.7f,
                    0.45f
            );

            player.method_51469().method_14199(
                    class_2398.field_11251,
                    player.method_23317(),
                    player.method_23318() + 1.0,
                    player.method_23321(),
                    35,
                    0.8,
                    0.8,
                    0.8,
                    0.04
            );
        }

        return false;
    }
}
