/*
 * Checks the Corrupted Realm: its dimension exists, a catalyst-lit frame carries a player in and
 * out, the countdown portal pulls its player in, the return gate sends players home, a forest
 * grows around players, a seeded lore ruin appears once, and realm music repeats on a fixed
 * period, backed by its sound files. buildFrame and trunks are helpers that place a frame outline
 * and scan the y 64 layer for trunk blocks; ruinChests loads the ruin's area through a fresh
 * player and gathers its chests. Tick counts are exact, so each delay in the mod is pinned by
 * them.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrolia.item.CorruptedPortalManager;
import com.galrolia.item.ModItems;
import com.galrolia.sound.ModSounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class RealmTest {
    /**
     * Builds only the outline of a 4 wide, 5 high frame, leaving a 2 by 3 opening; the four
     * corners use field_10085 and the other edge blocks field_10445. alongX chooses whether the
     * width runs along x or along z.
     */
    static void buildFrame(class_1937 world, class_2338 bottomLeft, boolean alongX) {
        for (int i = 0; i <= 3; i++) {
            for (int y = 0; y <= 4; y++) {
                boolean corner = (i == 0 || i == 3) && (y == 0 || y == 4);
                boolean edge = i == 0 || i == 3 || y == 0 || y == 4;
                if (edge) {
                    class_2338 pos = alongX ? bottomLeft.method_10069(i, y, 0) : bottomLeft.method_10069(0, y, i);
                    world.method_8501(pos, (corner ? class_2246.field_10085 : class_2246.field_10445).method_9564());
                }
            }
        }
    }

    /**
     * Scans a 121 by 121 square centred on 0 0, only at y 64, so only trunk bases at that height
     * are counted, whichever of the two blocks they are.
     */
    static List<class_2338> trunks(class_3218 world) {
        List<class_2338> trunks = new ArrayList<>();
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                class_2338 pos = new class_2338(x, 64, z);
                if (world.method_8320(pos).method_27852(class_2246.field_10037) || world.method_8320(pos).method_27852(class_2246.field_10010)) {
                    trunks.add(pos);
                }
            }
        }
        return trunks;
    }

    @Test
    void theRealmIsCreatedFromItsDimensionFile() {
        assertNotNull(Host.server(8).method_3847(Host.REALM));
    }

    @Test
    void theCatalystOpensAFrameToTheRealmAndBack() {
        MinecraftServer server = Host.server(9);
        class_3222 player = Host.join(server);
        class_3218 overworld = server.method_30002();
        class_3218 realm = server.method_3847(Host.REALM);
        buildFrame(overworld, new class_2338(5, 64, 5), true);
        // Clearing one bottom edge block leaves the frame incomplete: the catalyst still reports
        // field_5812, shows two messages and moves nobody.
        overworld.method_8501(new class_2338(6, 64, 5), class_2246.field_10124.method_9564());

        assertEquals(class_1269.field_5812, ModItems.UNKNOWN_CATALYST.method_7884(new class_1838(player, overworld, new class_2338(5, 66, 5))));
        assertEquals(List.of("Catalyst clicked.", "The portal frame is incomplete."), player.actionBar);
        assertSame(overworld, player.method_37908());

        overworld.method_8501(new class_2338(6, 64, 5), class_2246.field_10445.method_9564());
        // The click at 8 66 5 hits the right-hand edge of the frame spanning x 5 to 8; the arrival
        // spot is 0.5 100 0.5 on a 5 by 5 field_10445 platform at y 99, and particles show at x
        // 8.5, the clicked block's centre.
        ModItems.UNKNOWN_CATALYST.method_7884(new class_1838(player, overworld, new class_2338(8, 66, 5)));
        assertEquals("The frame awakens.", ScaresTest.last(player.actionBar));
        assertSame(realm, player.method_37908());
        assertEquals("0.5 100.0 0.5", player.method_19538().toString());
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                assertTrue(realm.method_8320(new class_2338(x, 99, z)).method_27852(class_2246.field_10445));
            }
        }
        assertTrue(overworld.particles.stream().anyMatch(p -> p.x() == 8.5 && p.type().toString().equals("field_11214")));

        buildFrame(realm, new class_2338(4, 100, 4), false);
        // The return frame runs along z, and its clicked top edge returns the player to 0.5 65.0
        // 0.5 in the overworld.
        ModItems.UNKNOWN_CATALYST.method_7884(new class_1838(player, realm, new class_2338(4, 104, 6)));
        assertSame(overworld, player.method_37908());
        assertEquals("0.5 65.0 0.5", player.method_19538().toString());
    }

    @Test
    void theCountdownPortalPullsThePlayerInAfterSixtyTicks() {
        MinecraftServer server = Host.server(10);
        class_3222 player = Host.join(server);
        class_3222 leaver = Host.join(server);
        class_2338 gate = new class_2338(3, 64, 3);

        CorruptedPortalManager.startPortal(player, gate);
        // The repeated call is ignored, as only one "gate begins" message appears.
        CorruptedPortalManager.startPortal(player, gate);
        assertEquals(List.of("The gate begins to open."), player.actionBar);
        assertNotNull(player.getStatusEffect(class_1294.field_38092));
        assertNotNull(player.getStatusEffect(class_1294.field_5909));
        CorruptedPortalManager.startPortal(leaver, gate);
        // The leaver's countdown does not survive a disconnect and rejoin, so it stays in the
        // overworld.
        leaver.field_13987.method_14367(net.minecraft.class_2561.method_43470("bye"));
        Host.tick(server, 1);
        server.join(leaver.method_7334().getName());

        // With the tick above, the warning appears on tick 30, not 29, and the pull happens on
        // tick 60, not 59.
        Host.tick(server, 28);
        assertFalse(player.actionBar.contains("Something is pulling you in."));
        Host.tick(server, 1);
        assertTrue(player.actionBar.contains("Something is pulling you in."));
        Host.tick(server, 29);
        assertSame(server.method_30002(), player.method_37908());
        Host.tick(server, 1);
        assertSame(server.method_3847(Host.REALM), player.method_37908());
        assertSame(server.method_30002(), leaver.method_37908());
    }

    @Test
    void theReturnGateSendsThePlayerBackOnceInAHundredTicks() {
        MinecraftServer server = Host.server(11);
        class_3222 player = Host.join(server);
        class_3218 realm = server.method_3847(Host.REALM);
        player.method_5808(10.5, 64, 10.5, 0, 0);
        // This tick records the overworld spot the player later returns to.
        Host.tick(server, 1);

        player.method_14251(realm, 0.5, 64, 0.5, 0, 0);
        Host.tick(server, 1);
        assertTrue(player.chat.contains("A return gate has opened nearby."));
        // The gate is a frame along x from 6 to 9 and y 64 to 68, with corners at 6 64 0 and 9 68
        // 0, beside the arrival point.
        assertTrue(realm.method_8320(new class_2338(6, 64, 0)).method_27852(class_2246.field_10085));
        assertTrue(realm.method_8320(new class_2338(9, 68, 0)).method_27852(class_2246.field_10085));
        assertTrue(realm.method_8320(new class_2338(7, 64, 0)).method_27852(class_2246.field_10445));
        int particles = realm.particles.size();
        Host.tick(server, 1);
        assertTrue(realm.particles.size() > particles);

        // Stepping into the gate's opening returns the player to the recorded spot 10.5 64.0 10.5
        // on the next tick.
        player.method_5808(7.5, 65, 0.5, 0, 0);
        Host.tick(server, 1);
        assertSame(server.method_30002(), player.method_37908());
        assertEquals("10.5 64.0 10.5", player.method_19538().toString());
        assertEquals("You escaped the Corrupted Realm.", ScaresTest.last(player.chat));

        Host.tick(server, 1);
        player.method_14251(realm, 200.5, 64, 0.5, 0, 0);
        Host.tick(server, 1);
        player.method_5808(207.5, 65, 0.5, 0, 0);
        // Counting the ticks since the first escape, 1 + 1 + 97 gives 99 and the player stays; on
        // the 100th the gate works again.
        Host.tick(server, 97);
        assertSame(realm, player.method_37908());
        Host.tick(server, 1);
        assertSame(server.method_30002(), player.method_37908());
    }

    @Test
    void theCorruptedForestGrowsAroundPlayersInTheRealm() {
        MinecraftServer server = Host.server(12);
        class_3222 player = Host.join(server);
        class_3218 realm = server.method_3847(Host.REALM);
        player.method_14251(realm, 0.5, 64, 0.5, 0, 0);

        Host.tick(server, 1);
        List<class_2338> trunks = trunks(realm);
        // After one tick there are 1 to 12 trunks, each 13 to 59 blocks from the origin and more
        // than 4 blocks from every other along the larger of the x and z gaps.
        assertTrue(trunks.size() >= 1 && trunks.size() <= 12, trunks.toString());
        for (class_2338 trunk : trunks) {
            double distance = Math.hypot(trunk.method_10263(), trunk.method_10260());
            assertTrue(distance >= 13 && distance <= 59, trunk.toString());
            for (class_2338 other : trunks) {
                int apart = Math.max(Math.abs(trunk.method_10263() - other.method_10263()), Math.abs(trunk.method_10260() - other.method_10260()));
                assertTrue(other == trunk || apart > 4, trunk + " and " + other);
            }
        }
        // No new trunks appear until the 42nd tick after arrival.
        Host.tick(server, 40);
        assertEquals(trunks.size(), trunks(realm).size());
        Host.tick(server, 1);
        assertTrue(trunks(realm).size() > trunks.size());
    }

    /** The chests at y 64 around 100000 100000 once a player has loaded the chunks there. */
    static List<class_2595> ruinChests(MinecraftServer server) {
        class_3222 player = Host.join(server);
        class_3218 overworld = server.method_30002();
        player.method_5808(100000.5, 64, 100000.5, 0, 0);
        Host.tick(server, 1);

        List<class_2595> chests = new ArrayList<>();
        // The scan covers x and z from 99952 to 100063, seven chunks each way; every chest found
        // must be in chunk 6250 6248 (x 100000 to 100015, z 99968 to 99983), with field_10445 two
        // blocks back along both x and z.
        for (int x = 99952; x < 100064; x++) {
            for (int z = 99952; z < 100064; z++) {
                if (overworld.method_8321(new class_2338(x, 64, z)) instanceof class_2595 chest) {
                    assertEquals(6250, x >> 4);
                    assertEquals(6248, z >> 4);
                    assertTrue(overworld.method_8320(new class_2338(x - 2, 64, z - 2)).method_27852(class_2246.field_10445));
                    chests.add(chest);
                }
            }
        }
        return chests;
    }

    @Test
    void aLoreRuinStandsInTheChunkThatTheSeedPicks() {
        MinecraftServer server = Host.server(2);
        List<class_2595> chests = ruinChests(server);
        assertEquals(1, chests.size());
        class_2487 book = chests.get(0).method_5438(0).getNbt();
        assertSame(class_1802.field_8360, chests.get(0).method_5438(0).getItem());
        assertEquals("The First Note", book.get("title").toString());
        assertEquals(3, ((class_2499) book.get("pages")).size());
        for (int slot = 1; slot <= 4; slot++) {
            assertFalse(chests.get(0).method_5438(slot).isEmpty());
        }
        // The restarted server yields no chest in the same area, while a new server with seed 2
        // gets one again, so the ruin is not placed a second time after a restart.
        assertTrue(ruinChests(server.restart()).isEmpty());
        assertEquals(1, ruinChests(Host.server(2)).size());
    }

    @Test
    void theRealmMusicPlaysAfterFortyOneTicksThenEvery1301() throws IOException {
        MinecraftServer server = Host.server(13);
        class_3222 player = Host.join(server);
        class_3222.Sound music = new class_3222.Sound(net.minecraft.class_7923.field_41172.getId(ModSounds.LIMINAL_REALM), class_3419.field_15250);
        player.method_14251(server.method_3847(Host.REALM), 0.5, 64, 0.5, 0, 0);

        // The first play comes on the 41st tick in the realm; the next is 1301 ticks later, at
        // 1342, not at 1341.
        Host.tick(server, 40);
        assertFalse(player.sounds.contains(music));
        Host.tick(server, 1);
        assertEquals(1, player.sounds.stream().filter(music::equals).count());
        Host.tick(server, 1300);
        assertEquals(1, player.sounds.stream().filter(music::equals).count());
        Host.tick(server, 1);
        assertEquals(2, player.sounds.stream().filter(music::equals).count());
        // Leaving for a tick and coming back restarts the 41-tick wait instead of keeping the old
        // period.
        player.method_14251(server.method_30002(), 0.5, 64, 0.5, 0, 0);
        Host.tick(server, 1);
        player.method_14251(server.method_3847(Host.REALM), 0.5, 64, 0.5, 0, 0);
        Host.tick(server, 40);
        assertEquals(2, player.sounds.stream().filter(music::equals).count());
        Host.tick(server, 1);
        assertEquals(3, player.sounds.stream().filter(music::equals).count());

        JsonObject sounds;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/galrolia/sounds.json")) {
            sounds = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String name : List.of("liminal_realm", "boss_fight")) {
            assertTrue(sounds.has(name));
            try (InputStream ogg = getClass().getClassLoader().getResourceAsStream("assets/galrolia/sounds/" + name + ".ogg")) {
                // Each sound file must start with the Ogg page marker "OggS".
                assertEquals("OggS", new String(ogg.readNBytes(4), StandardCharsets.US_ASCII));
            }
        }
    }
}
