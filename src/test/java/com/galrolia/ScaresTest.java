/*
 * Drives the mod's scares on a test server through the /randomevent command, HorrorEventManager
 * and the passing of ticks, and checks what each player receives. Host builds the server, joins
 * players and advances ticks. A Footprint is taken before an action, and its since() is read
 * afterwards as the list of things that player noticed in between. The tests cover permission and
 * suggestions for the command, the 35 numbered events and the defeated state, the journal and the
 * timed join message, the watcher and illusion entities, and the TaklaKing chat reply. The helpers
 * check facing by yaw, and they strip sounds and the player's own name so that two players'
 * experiences can be compared.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ScaresTest {
    /**
     * Expected as the last chat line each time the command is given an event it does not know,
     * right after the "Unknown random event" line.
     */
    private static final String USAGE = "Use: /randomevent random, /randomevent 1-35, /randomevent visual_random, or /randomevent turn_around";

    static String last(List<String> lines) {
        // Throws on an empty list, so it is only used where a line must already exist.
        return lines.get(lines.size() - 1);
    }

    /** The yaw's forward vector (-sin, cos) points at the player. */
    static void assertFacing(class_1297 entity, class_3222 player) {
        double dx = player.method_23317() - entity.method_23317();
        double dz = player.method_23321() - entity.method_23321();
        double yaw = Math.toRadians(entity.method_36454());
        // Dividing the dot product of the forward vector and the offset to the player by the
        // distance gives the cosine of the angle between them. A value above 0.999 means within
        // about 2.6 degrees. Example: with the player 10 blocks away along +z, yaw 0 gives 10/10 =
        // 1 and passes, and yaw 180 gives -1. If both stand at the same spot the distance is 0,
        // the ratio is NaN, and the check fails.
        assertTrue((-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / Math.hypot(dx, dz) > 0.999, "yaw " + entity.method_36454());
    }

    /** What a player noticed, but sounds, with their own name (event 32 speaks it) taken out. */
    static List<String> same(List<String> noticed, class_3222 player) {
        // Sounds are dropped because each is heard only within its range. Replacing the name lets
        // an event that speaks the player's name compare equal for two players.
        return noticed.stream().filter(line -> !line.startsWith("sound "))
                .map(line -> line.replace(player.method_7334().getName(), "NAME")).toList();
    }

    @Test
    void randomEventRunsEventsByNumberOrNameForOperatorsOnly() throws Exception {
        MinecraftServer server = Host.server(1);
        class_3222 player = Host.join(server);

        // The command returns 1 when it succeeds and 0 when it fails.
        assertEquals(1, server.runCommand(player, "/randomevent 1"));
        assertEquals("...don't look behind you", last(player.actionBar));
        assertEquals("Triggered random event: 1", last(player.chat));
        assertEquals(1, server.runCommand(player, "/randomevent BLINDNESS"));
        assertNotNull(player.getStatusEffect(class_1294.field_5919));
        for (String name : List.of("random", "turn_around", "visual_random")) {
            assertEquals(1, server.runCommand(player, "/randomevent " + name));
            assertEquals("Triggered random event: " + name, last(player.chat));
        }
        // 0 and 36 lie just outside the numbered range 1 to 35. They are refused like an unknown
        // name, and the usage line follows the error.
        for (String name : List.of("nothing", "0", "36")) {
            assertEquals(0, server.runCommand(player, "/randomevent " + name));
            assertEquals("Unknown random event: " + name, player.chat.get(player.chat.size() - 2));
            assertEquals(USAGE, last(player.chat));
        }

        List<String> suggestions = server.method_3734().getDispatcher().suggest("randomevent ", player.getCommandSource());
        // The exact count pins the whole suggestion list, so adding or removing any event name or
        // number changes it.
        assertEquals(87, suggestions.size());
        assertTrue(suggestions.containsAll(List.of("random", "1", "35", "whisper", "final_synchronized_jumpscare", "visual_random", "side_peek")));

        class_3222 guest = Host.join(server);
        // At permission level 0 the command acts as if it did not exist. The player gets the
        // generic unknown-command message, no event runs, and randomevent is not suggested.
        guest.permissionLevel = 0;
        assertEquals(0, server.runCommand(guest, "/randomevent 1"));
        assertEquals(List.of("Unknown or incomplete command"), guest.chat);
        assertTrue(guest.actionBar.isEmpty());
        assertFalse(server.method_3734().getDispatcher().suggest("", guest.getCommandSource()).contains("randomevent"));
    }

    @Test
    void eachHorrorEventReachesThePlayerUnlessDefeated() {
        MinecraftServer server = Host.server(2);
        class_3222 player = Host.join(server);
        // Every id from 1 to 35 must leave something the player notices. Only 20 and 35 send the
        // jumpscare packet.
        for (int id = 1; id <= 35; id++) {
            Footprint footprint = new Footprint(player);
            assertTrue(HorrorEventManager.triggerManualEvent(player, id));
            List<String> noticed = footprint.since();
            assertFalse(noticed.isEmpty(), "event " + id);
            assertEquals(id == 20 || id == 35, noticed.contains("packet galrolia:galrolia_jumpscare"), "event " + id);
        }

        // Once method_5780 has been given "galrolia_defeated", the trigger still returns true, but
        // nothing reaches the player.
        player.method_5780("galrolia_defeated");
        Footprint footprint = new Footprint(player);
        assertTrue(HorrorEventManager.triggerManualEvent(player, 1));
        assertEquals(List.of(), footprint.since());
    }

    @Test
    void timedScaresGiveTheJournalTheJoinMessageAndOneSharedEvent() {
        MinecraftServer server = Host.server(3);
        class_3222 first = Host.join(server);
        class_3222 second = Host.join(server);
        second.method_5808(200.5, 64, 200.5, 0, 0);
        class_3222 defeated = Host.join(server);
        defeated.method_5780("galrolia_defeated");
        class_3222 full = Host.join(server);
        full.method_5808(-200.5, 64, -200.5, 0, 0);
        // Fills all slots 0 to 35 with class_1802.field_8674, leaving no room for the journal.
        for (int slot = 0; slot < 36; slot++) {
            full.method_31548().method_5447(slot, new class_1799(class_1802.field_8674));
        }

        // One tick hands out the journal with its title, author and six pages. The defeated player
        // gets none. An item entity holding the journal must exist in the world, and that is the
        // only way full can receive one.
        Host.tick(server, 1);
        class_1799 book = first.method_31548().method_5438(0);
        assertSame(class_1802.field_8360, book.getItem());
        class_2487 nbt = book.getNbt();
        assertEquals("Corrupted Journal", nbt.get("title").toString());
        assertEquals("Unknown", nbt.get("author").toString());
        class_2499 pages = (class_2499) nbt.get("pages");
        assertEquals(6, pages.size());
        // Index 3 is the fourth page, the Unknown Catalyst recipe, whose first row reads R A R.
        assertTrue(JsonParser.parseString(pages.get(3).toString()).getAsJsonObject().get("text").getAsString().startsWith("Unknown Catalyst\n\nR A R"));
        assertTrue(defeated.method_31548().method_5438(0).isEmpty());
        assertTrue(Host.all(server.method_30002(), class_1542.class).stream().anyMatch(item -> item.getStack().getItem() == class_1802.field_8360));
        Host.tick(server, 1);
        // A second tick leaves slot 1 empty, so the journal is not given again.
        assertTrue(first.method_31548().method_5438(1).isEmpty());

        // After 1 + 1 + 1197 = 1199 ticks there is no join message yet. It arrives on tick 1200,
        // together with the tab packet and the sound.
        Host.tick(server, 1197);
        assertFalse(first.chat.contains("GalroLia joined the game"));
        Host.tick(server, 1);
        assertTrue(first.chat.contains("GalroLia joined the game"));
        assertTrue(first.packets.contains(GalroLiaMod.ADD_GALROLIA_TAB_PACKET));
        assertTrue(first.sounds.contains(new class_3222.Sound(class_3417.field_14564.comp_349().getId(), net.minecraft.class_3419.field_15256)));
        assertFalse(defeated.chat.contains("GalroLia joined the game"));
        // The defeated player gets neither the message nor any packet at all.
        assertTrue(defeated.packets.isEmpty());

        int sharedAt = -1;
        // Ticks are counted from tick 1200. The loop stops at the first tick on which both players
        // noticed something and, leaving out sounds and names, the same thing.
        for (int tick = 1; tick <= 3600 && sharedAt < 0; tick++) {
            Footprint a = new Footprint(first);
            Footprint b = new Footprint(second);
            Host.tick(server, 1);
            List<String> noticed = a.since();
            List<String> alsoNoticed = b.since();
            // A sound is heard only within its range, so the watcher's may reach one player alone.
            if (!noticed.isEmpty() && !alsoNoticed.isEmpty() && same(noticed, first).equals(same(alsoNoticed, second))) {
                sharedAt = tick;
            }
        }
        // sharedAt >= 2399 means no shared event happened before total tick 1200 + 2399 = 3599. If
        // none comes within 3600 ticks, sharedAt stays -1 and the assertion fails.
        assertTrue(sharedAt >= 2399, "first shared event after " + sharedAt + " ticks");

        // Leaving and joining again under the same name restarts the count for that player. After
        // 1199 ticks only the first join message is there, and the second arrives at 1200. The
        // rejoined player's lines still land in second's chat list.
        second.field_13987.method_14367(net.minecraft.class_2561.method_43470("bye"));
        server.join(second.method_7334().getName());
        Host.tick(server, 1199);
        assertEquals(1, second.chat.stream().filter("GalroLia joined the game"::equals).count());
        Host.tick(server, 1);
        assertEquals(2, second.chat.stream().filter("GalroLia joined the game"::equals).count());
    }

    @Test
    void theWatcherFacesThePlayerUntilItVanishes() {
        MinecraftServer server = Host.server(4);
        class_3222 player = Host.join(server);
        class_3218 world = player.method_51469();

        assertEquals(1, server.runCommand(player, "/randomevent watcher_spawn"));
        assertEquals("Something is watching you from far away.", last(player.actionBar));
        com.galrolia.entity.GalroLiaEntity watcher = (com.galrolia.entity.GalroLiaEntity) Host.tagged(world, "galrolia_watcher_event").get(0);
        // Distance is measured from 0.5, 0.5, the spot the player is later moved back to. The
        // watcher must spawn from 12 up to, but not including, 22 blocks away, at the player's
        // height.
        double distance = Math.hypot(watcher.method_23317() - 0.5, watcher.method_23321() - 0.5);
        assertTrue(distance >= 12 && distance < 22, "distance " + distance);
        assertEquals(player.method_23318(), watcher.method_23318());
        assertTrue(watcher.isAiDisabled() && watcher.isSilent() && watcher.isInvulnerable());
        assertFacing(watcher, player);

        // At hypot(8, 3) ≈ 8.5 blocks the watcher stays and turns to the new position. At 4 blocks
        // it is removed on the next tick and leaves a particle at its x.
        player.method_5808(watcher.method_23317() + 8, 64, watcher.method_23321() - 3, 0, 0);
        Host.tick(server, 1);
        assertFacing(watcher, player);
        player.method_5808(watcher.method_23317() + 4, 64, watcher.method_23321(), 0, 0);
        Host.tick(server, 1);
        assertTrue(watcher.isRemoved());
        // The particle type is matched by its toString name.
        assertTrue(world.particles.stream().anyMatch(p -> p.x() == watcher.method_23317() && p.type().toString().equals("field_11251")));

        player.method_5808(0.5, 64, 0.5, 0, 0);
        server.runCommand(player, "/randomevent 14");
        class_1297 second = Host.tagged(world, "galrolia_watcher_event").get(0);
        // Left alone, the watcher from event 14 lasts 360 ticks and is gone on the 361st.
        Host.tick(server, 360);
        assertFalse(second.isRemoved());
        Host.tick(server, 1);
        assertTrue(second.isRemoved());
    }

    @Test
    void illusionsAppearHiddenThenFaceThePlayerAndGo() {
        MinecraftServer server = Host.server(5);
        class_3222 player = Host.join(server);
        class_3218 world = player.method_51469();

        assertEquals(1, server.runCommand(player, "/randomevent turn_around"));
        class_1297 illusion = Host.tagged(world, "galrolia_illusion").get(0);
        // turn_around places the illusion at block 0, 64, -7, which is seven blocks along -z from
        // a player standing at 0.5, 64, 0.5.
        assertEquals(new class_2338(0, 64, -7), illusion.method_24515());
        // The illusion stays hidden for the first 3 ticks. On the 4th it is visible and facing the
        // player.
        Host.tick(server, 3);
        assertTrue(illusion.method_5767());
        Host.tick(server, 1);
        assertFalse(illusion.method_5767());
        assertFacing(illusion, player);
        // Walking to z = -5, about 1.5 blocks from it, removes the illusion on the next tick.
        player.method_5808(0.5, 64, -5, 0, 0);
        Host.tick(server, 1);
        assertTrue(illusion.isRemoved());

        player.method_5808(0.5, 64, 0.5, 0, 0);
        server.runCommand(player, "/randomevent sudden_close_face");
        class_1297 close = Host.tagged(world, "galrolia_illusion").get(0);
        // The sudden_close_face illusion is still present and visible after 4 ticks.
        Host.tick(server, 4);
        assertFalse(close.isRemoved() || close.method_5767());
        // With no tree nearby, tree_peek fails with its own chat line followed by the
        // unknown-event line, and returns 0.
        assertEquals(0, server.runCommand(player, "/randomevent tree_peek"));
        assertTrue(player.chat.containsAll(List.of("No tree nearby for tree_peek.", "Unknown random event: tree_peek")));
        // A column of class_2246.field_10037 from y 64 to 68 at x 10, plus class_2246.field_9988
        // at 10, 69, 1, is enough for tree_peek. Its illusion then stands at 9, 64, 0, beside the
        // column on the player's side.
        for (int y = 64; y <= 68; y++) {
            world.method_8501(new class_2338(10, y, 0), class_2246.field_10037.method_9564());
        }
        world.method_8501(new class_2338(10, 69, 1), class_2246.field_9988.method_9564());
        assertEquals(1, server.runCommand(player, "/randomevent tree_peek"));
        class_1297 peeking = Host.tagged(world, "galrolia_illusion").get(0);
        assertEquals(new class_2338(9, 64, 0), peeking.method_24515());

        // side_peek removes the earlier tree_peek illusion, and exactly one illusion remains.
        server.runCommand(player, "/randomevent side_peek");
        assertTrue(peeking.isRemoved());
        assertEquals(1, Host.tagged(world, "galrolia_illusion").size());
        // The player's disconnect through field_13987 leaves no illusion in the world.
        player.field_13987.method_14367(net.minecraft.class_2561.method_43470("bye"));
        assertTrue(Host.tagged(world, "galrolia_illusion").isEmpty());

        Host.join(server);
        // With a new player joined and no command given, an illusion must appear by itself within
        // 1500 ticks.
        boolean seen = false;
        for (int tick = 0; tick < 1500 && !seen; tick++) {
            Host.tick(server, 1);
            seen = !Host.tagged(world, "galrolia_illusion").isEmpty();
        }
        assertTrue(seen);
    }

    @Test
    void taklaKingIsHiddenAndAnsweredToEveryone() {
        MinecraftServer server = Host.server(6);
        class_3222 sender = Host.join(server);
        class_3222 other = Host.join(server);

        // Spaces around the word and letter case do not matter. The sender's message is not shown;
        // every player gets only GalroLia's reply, the action bar line and the sound.
        server.chat(sender, "  taklaKING ");
        for (class_3222 player : List.of(sender, other)) {
            assertEquals(List.of("<GalroLia> Bütün dünyayı taklaya getiricem."), player.chat);
            assertEquals(List.of("TaklaKing detected."), player.actionBar);
            assertTrue(player.sounds.contains(new class_3222.Sound(class_3417.field_14713.getId(), net.minecraft.class_3419.field_15251)));
        }
        // One trigger leaves two particles in the sender's world.
        assertEquals(2, sender.method_51469().particles.size());

        // With a trailing "!" the text no longer matches, and it goes out as normal chat under the
        // sender's name.
        server.chat(sender, "TaklaKing!");
        assertEquals("<" + sender.method_7334().getName() + "> TaklaKing!", last(other.chat));
    }
}
