package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Stand-in for Fabric API's ServerPlayNetworking: the player keeps the channel, and its client, if any, receives it. */
public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.packets.add(channel);
        if (player.field_13987.client != null) {
            ClientPlayNetworking.receive(player.field_13987.client, channel, buf);
        }
    }
}
