/*
 * Drives a client object against the test server to check the mod's client side: packets handled
 * on the client's tick, the fake GalroLia tab entry with its icon and joined box, the jumpscare's
 * flicker and the renderer's asset files. connect stores the server and player in fields that send
 * and the tests then use; send delivers an empty packet on a channel and ticks the client once so
 * its receiver runs; listed snapshots the handler's listed entries through the mixin accessor.
 * Output is compared as draw-command strings on a 480 by 270 screen, as the full-screen fill in
 * the jumpscare test shows.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrolia.client.FakeTabPlayerManager;
import com.galrolia.client.GalroLiaRenderer;
import com.galrolia.entity.GalroLiaEntity;
import com.galrolia.entity.ModEntities;
import com.galrolia.mixin.ClientPlayNetworkHandlerAccessor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5617;
import net.minecraft.class_640;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientTest {
    /**
     * The 270 by 270 image fills the screen's height and is centred across its width: (480 - 270)
     * / 2 = 105.
     */
    private static final String JUMPSCARE = "texture galrolia:textures/gui/galrolia_jumpscare.png 105 0 270 270";

    /**
     * Set only by connect; the renderer test builds its own server and leaves both fields
     * untouched.
     */
    private MinecraftServer server;
    private class_3222 player;

    /** A client that has joined the server as a new player. */
    private class_310 connect(long seed) {
        server = Host.server(seed);
        player = Host.join(server);
        class_310 client = new class_310();
        // Binding the client to the player's network handler is what lets packets sent to this
        // player reach this client.
        player.field_13987.client = client;
        client.joinWorld();
        return client;
    }

    private void send(class_310 client, class_2960 channel) {
        // No payload is sent, so the channel alone tells the client what to do; the single tick is
        // when the client handles the packet.
        ServerPlayNetworking.send(player, channel, PacketByteBufs.empty());
        client.tick();
    }

    private static List<class_640> listed(class_310 client) {
        // Copied so that later adds or removals by the client cannot change a list a test has
        // already taken.
        return List.copyOf(((ClientPlayNetworkHandlerAccessor) client.method_1562()).galrolia$getListedPlayerListEntries());
    }

    @Test
    void theServersPacketsReachTheClientsReceiversOnTheClientThread() {
        class_310 client = connect(24);
        // The tab packet reaches this player within 1200 ticks although it holds no Slayer.
        Host.tick(server, 1200);
        assertTrue(player.packets.contains(GalroLiaMod.ADD_GALROLIA_TAB_PACKET));
        // The entry is absent until the client ticks, so packets are applied during the client's
        // tick rather than on arrival.
        assertTrue(listed(client).isEmpty());
        client.tick();
        assertEquals("GalroLia", listed(client).get(0).method_2966().getName());
    }

    @Test
    void theFakeTabEntryIsAddedOnceAndRemoved() {
        // Adding and removing the entry on a client that has joined no world must simply not
        // throw.
        new class_310();
        FakeTabPlayerManager.addGalroLiaToTab();
        FakeTabPlayerManager.removeGalroLiaFromTab();

        class_310 client = connect(25);
        ClientPlayNetworkHandlerAccessor handler = (ClientPlayNetworkHandlerAccessor) client.method_1562();
        send(client, GalroLiaMod.ADD_GALROLIA_TAB_PACKET);
        // A second add packet leaves one entry, so adding is idempotent in both the listed entries
        // and the UUID map.
        send(client, GalroLiaMod.ADD_GALROLIA_TAB_PACKET);
        assertEquals(1, listed(client).size());
        assertEquals(List.of(UUID.fromString("00000000-0000-0000-0000-000000000666")), List.copyOf(handler.galrolia$getPlayerListEntries().keySet()));
        assertTrue(handler.galrolia$getPlayerListEntries().containsValue(listed(client).get(0)));
        send(client, GalroLiaMod.REMOVE_GALROLIA_TAB_PACKET);
        assertTrue(listed(client).isEmpty());
        assertTrue(handler.galrolia$getPlayerListEntries().isEmpty());
    }

    @Test
    void theTabIconCoversOnlyGalroLiasLatencyIcon() {
        class_310 client = connect(26);
        ((ClientPlayNetworkHandlerAccessor) client.method_1562()).galrolia$getListedPlayerListEntries()
                .add(new class_640(new GameProfile(UUID.randomUUID(), "galrolia"), true));
        send(client, GalroLiaMod.ADD_GALROLIA_TAB_PACKET);
        client.field_1690.field_1907.setPressed(true);

        List<String> drawn = client.render().drawn;
        int row = drawn.indexOf("text GalroLia 160 19");
        assertTrue(row > 0, drawn.toString());
        // The icon is the second draw command after the name row, an 8 by 8 texture at 310 19.
        assertEquals("texture galrolia:textures/gui/galrolia_tab.png 310 19 8 8", drawn.get(row + 2));
        assertEquals(1, drawn.stream().filter(line -> line.contains("galrolia_tab.png")).count());
        client.field_1690.field_1907.setPressed(false);
        assertFalse(client.render().drawn.stream().anyMatch(line -> line.contains("galrolia_tab.png")));
    }

    @Test
    void theJumpscareFlickersForFiftyTicks() {
        class_310 client = connect(27);
        for (int tick = 0; tick < 50; tick++) {
            client.tick();
        }
        assertEquals(List.of(), client.render().drawn);

        send(client, GalroLiaMod.GALROLIA_JUMPSCARE_PACKET);
        assertEquals(List.of("fill 0 0 480 270 dd000000", JUMPSCARE), client.render().drawn);
        // After the send's tick (progress 1) five more ticks reach progress 7, inside a hidden
        // phase, so the image is gone.
        for (int tick = 2; tick <= 7; tick++) {
            client.tick();
        }
        assertFalse(client.render().drawn.contains(JUMPSCARE));
        // A second packet restarts the count at 1 rather than continuing from 7.
        send(client, GalroLiaMod.GALROLIA_JUMPSCARE_PACKET);
        for (int progress = 2; progress <= 50; progress++) {
            client.tick();
            // The image shows when progress / 5 is even: 2 to 4 shown, 5 to 9 hidden, 10 to 14
            // shown, 45 to 49 hidden, and at 50 the effect is over.
            assertEquals(progress < 50 && progress / 5 % 2 == 0, client.render().drawn.contains(JUMPSCARE), "progress " + progress);
        }
    }

    @Test
    void theJoinedBoxShowsWithTheTabEntryWhileTheListIsHeld() {
        class_310 client = connect(28);
        send(client, GalroLiaMod.ADD_GALROLIA_TAB_PACKET);
        // The leading space in " joined the game" is part of the drawn text.
        List<String> box = List.of("fill 150 12 330 38 cc000000", "text GalroLia 162 20", "text  joined the game 232 20");
        assertFalse(client.render().drawn.containsAll(box));
        client.field_1690.field_1907.setPressed(true);
        assertTrue(client.render().drawn.containsAll(box));
        send(client, GalroLiaMod.REMOVE_GALROLIA_TAB_PACKET);
        // Removing the entry hides the box even while the list key stays held.
        assertFalse(client.render().drawn.contains("fill 150 12 330 38 cc000000"));
    }

    @Test
    void theRendererReadsTheModelTextureAndAnimationFiles() {
        MinecraftServer server = Host.server(29);
        GalroLiaRenderer renderer = (GalroLiaRenderer) EntityRendererRegistry.get(ModEntities.GALROLIA).create(new class_5617.class_5618());
        assertEquals(0.45f, renderer.getShadowRadius());
        GalroLiaEntity mob = ModEntities.GALROLIA.method_5883(server.method_30002());
        assertEquals(List.of("animation.galrolia.idle"), renderer.render(mob));
        mob.method_18800(0, 0, 0.2);
        assertEquals(List.of("animation.galrolia.walk"), renderer.render(mob));

        JsonObject geometry = JsonParser.parseString(new String(GeoEntityRenderer.read(new class_2960("galrolia", "geo/galrolia.geo.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        String size = geometry.getAsJsonArray("bones").get(0).getAsJsonObject().getAsJsonArray("cubes").get(0).getAsJsonObject().get("size").toString();
        float width = ModEntities.GALROLIA.getDimensions().width * 16;
        float height = ModEntities.GALROLIA.getDimensions().height * 16;
        // The first cube's size must equal the hitbox in pixels, width times 16, height times 16,
        // width times 16; a 0.75 block width, for instance, gives 12.
        assertEquals("[" + (int) width + "," + (int) height + "," + (int) width + "]", size);
        for (String texture : List.of("entity/galrolia_skin", "gui/galrolia_jumpscare", "gui/galrolia_tab")) {
            ByteBuffer png = ByteBuffer.wrap(GeoEntityRenderer.read(new class_2960("galrolia", "textures/" + texture + ".png")));
            // Each texture must begin with the PNG signature's first four bytes.
            assertEquals(0x89504E47, png.getInt(0));
            if (!texture.endsWith("skin")) {
                // In a PNG the image width sits at byte 16, in the header chunk: 8 for the tab
                // icon, 256 for the jumpscare; the skin's width is not checked.
                assertEquals(texture.endsWith("tab") ? 8 : 256, png.getInt(16));
            }
        }
    }
}
