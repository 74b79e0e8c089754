/*
 * Runs timed scare events for players on a server, plus a one-time journal and a delayed join
 * message. `register` hooks a per-tick handler and a disconnect handler. Each tick, `onServerTick`
 * first ages the tracked watcher entities. It then gives each non-defeated player the journal and
 * advances their join delay. Once at least one player's delay has finished, it advances a shared
 * timer that fires one random numbered event for every such player. Manual triggers by number or
 * by name reach the same `runSpecificEvent` dispatch. All state sits in static maps keyed by
 * player or entity UUID.
 */
package com.galrolia;

import com.galrolia.entity.ModEntities;
import com.galrolia.entity.GalroLiaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class HorrorEventManager {

    /**
     * One shared generator supplies the event choice, the interval length, the sound offsets and
     * the watcher spawn angle and distance.
     */
    private static final Random RANDOM = new Random();

    /**
     * Counts ticks since the last global event. `onServerTick` resets it to 0 on any tick with no
     * active player, so the countdown starts over rather than resuming.
     */
    private static int GLOBAL_EVENT_TIMER = 0;
    /**
     * Tick count the timer must reach before the next event. It is drawn once at class
     * initialisation and redrawn after each event, always between 2400 and 3600 inclusive.
     */
    private static int GLOBAL_NEXT_EVENT_TIMER = randomNextEventTime();

    /**
     * Per-player count of ticks toward the join message. The disconnect handler removes the entry,
     * so a player who rejoins waits the full delay again.
     */
    private static final Map<UUID, Integer> JOIN_MESSAGE_TIMERS = new HashMap<>();
    /**
     * Set to true once the join message and tab packet have gone out. This flag, not the timer,
     * decides whether a player counts as active for the global timer.
     */
    private static final Map<UUID, Boolean> JOIN_MESSAGE_DONE = new HashMap<>();
    /**
     * Maps each spawned watcher's entity UUID to the UUID of the player it was spawned for. The
     * disconnect handler leaves these entries alone; `tickWatcherEntities` drops them once the
     * player lookup fails.
     */
    private static final Map<UUID, UUID> WATCHER_ENTITIES = new HashMap<>();
    /**
     * Ticks each watcher has been tracked, keyed by entity UUID. Every removal from
     * `WATCHER_ENTITIES` is paired with a removal here, so the two maps keep the same keys.
     */
    private static final Map<UUID, Integer> WATCHER_AGES = new HashMap<>();

    /**
     * 1200 ticks, one minute at the 20 ticks per second that the other constants also assume.
     */
    private static final int JOIN_MESSAGE_TIME = 1200;

    /**
     * 2400 ticks (two minutes); together with `MAX_EVENT_TIME` it bounds `randomNextEventTime`.
     */
    private static final int MIN_EVENT_TIME = 20 * 120;
    /**
     * 3600 ticks (three minutes), the upper bound, inclusive.
     */
    private static final int MAX_EVENT_TIME = 20 * 180;

    /**
     * Each call adds another tick handler and another disconnect handler. Nothing else in the
     * class runs until this has been called.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(HorrorEventManager::onServerTick);

        // Only the join state is cleared here, so a rejoining player gets the message and the tab
        // packet again. Watcher entries for this player are cleaned up later by
        // `tickWatcherEntities`.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            JOIN_MESSAGE_TIMERS.remove(uuid);
            JOIN_MESSAGE_DONE.remove(uuid);
        });

        GalroLiaMod.LOGGER.info("GalroLia horror events loaded!");
    }

    /**
     * Watchers are updated before the player loop, and the shared timer moves only after the loop
     * has decided which players are active on this tick.
     */
    private static void onServerTick(MinecraftServer server) {
        tickWatcherEntities(server);

        List<class_3222> activePlayers = new ArrayList<>();

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // Defeated players are skipped entirely
            if (player.method_5752().contains("galrolia_defeated")) {
                continue;
            }

            // Called every tick but returns at once after its tag is set, so in practice only a
            // player without the tag gets any work done.
            givePortalRecipeBook(player);
            tickJoinMessage(player);

            // A player whose join message fires during this same tick already counts as active
            // here, because `tickJoinMessage` sets the flag before this check.
            if (JOIN_MESSAGE_DONE.getOrDefault(uuid, false)) {
                activePlayers.add(player);
            }
        }

        // Do not start the timer until at least one player has received the join message.
        if (activePlayers.isEmpty()) {
            GLOBAL_EVENT_TIMER = 0;
            return;
        }

        // Example: if `GLOBAL_NEXT_EVENT_TIMER` is 3000, the event fires on the 3000th tick since
        // the last reset, counting only ticks with at least one active player.
        GLOBAL_EVENT_TIMER++;

        if (GLOBAL_EVENT_TIMER >= GLOBAL_NEXT_EVENT_TIMER) {
            // Every active player on this tick receives the same event number, so a server-wide
            // event is shared rather than rolled per player.
            runRandomEvent(activePlayers);
            GLOBAL_EVENT_TIMER = 0;
            GLOBAL_NEXT_EVENT_TIMER = randomNextEventTime();
        }
    }

    /**
     * Example: the first call stores 1, and the 1200th call reaches `JOIN_MESSAGE_TIME` and sends
     * the message. Later calls return at the done check, so the timer entry stays frozen until
     * disconnect.
     */
    private static void tickJoinMessage(class_3222 player) {
        UUID uuid = player.method_5667();

        if (JOIN_MESSAGE_DONE.getOrDefault(uuid, false)) {
            return;
        }

        int timer = JOIN_MESSAGE_TIMERS.getOrDefault(uuid, 0) + 1;
        JOIN_MESSAGE_TIMERS.put(uuid, timer);

        if (timer >= JOIN_MESSAGE_TIME) {
            player.method_7353(class_2561.method_43470("GalroLia joined the game").method_27692(class_124.field_1054), false);
            // Plays the same sound with the same volume and pitch as `eventCaveSound`, at the
            // player's block position.
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14564.comp_349(), class_3419.field_15256, 1.0F, 0.5F);

            // Only now does the GalroLia tab become available
            ServerPlayNetworking.send(player, GalroLiaMod.ADD_GALROLIA_TAB_PACKET, PacketByteBufs.empty());

            // Marking the player done stops further counting and lets `onServerTick` include them
            // in events from this tick on.
            JOIN_MESSAGE_DONE.put(uuid, true);
        }
    }

    /**
     * Builds a book item whose NBT carries a title, an author and six pages. It tries
     * `method_7394` on the player's inventory and uses `method_7328` if that reports failure.
     * Finally it adds the tag that makes later calls return early.
     */
    private static void givePortalRecipeBook(class_3222 player) {
        String tag = "galrolia_portal_book_given";

        if (player.method_5752().contains(tag)) {
            return;
        }

        class_1799 book = new class_1799(class_1802.field_8360);
        // The title, author and pages keys are all written into this compound taken from the
        // stack, so they travel with the item.
        class_2487 nbt = book.method_7948();

        nbt.method_10582("title", "Corrupted Journal");
        nbt.method_10582("author", "Unknown");

        class_2499 pages = new class_2499();

        String page1 = "The Corrupted Realm\n\n"
                + "If you are reading this, the gate has already noticed you.\n\n"
                + "The frame is only the beginning.";

        String page2 = "Portal Recipe\n\n"
                + "Build a vertical frame like a Nether portal.\n\n"
                + "Place 4 Iron Blocks on the corners.\n\n"
                + "Place 10 Cobblestone on the rest of the frame.";

        String page3 = "Opening The Gate\n\n"
                + "The Catalyst is not found.\n\n"
                + "It is made.\n\n"
                + "Use the Unknown Catalyst on the frame to open The Corrupted Realm.";

        String page4 = "Unknown Catalyst\n\n"
                + "R A R\n"
                + "I D I\n"
                + "R A R\n\n"
                + "R = Redstone\n"
                + "A = Amethyst Shard\n"
                + "I = Iron Ingot\n"
                + "D = Diamond";

        String page5 = "GalroLia Slayer\n\n"
                + "The blade is not only forged.\n\n"
                + "It is remembered.\n\n"
                + "Only this blade can stand against GalroLia.";

        String page6 = "Slayer Recipe\n\n"
                + "W C W\n"
                + "R S R\n"
                + "D B D\n\n"
                + "W = Watcher Fragment\n"
                + "C = Corrupted Core\n"
                + "R = Ruby\n"
                + "S = Stick\n"
                + "D = Dark Essence\n"
                + "B = Corrupted Bone";

        // Pages are appended in order, and list position is page order. Each page's text goes
        // through `method_43470` and `class_2561.class_2562.method_10867` before being stored with
        // `class_2519.method_23256`.
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page1))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page2))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page3))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page4))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page5))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page6))));

        nbt.method_10566("pages", pages);

        // `inserted` is false when the inventory call fails. The same stack is then handed to
        // `method_7328` instead.
        boolean inserted = player.method_31548().method_7394(book);

        if (!inserted) {
            player.method_7328(book, false);
        }

        // The tag is added on both paths, whether the book went into the inventory or through the
        // fallback. It is therefore never built again while the tag stays on the player.
        player.method_5780(tag);
    }

    /**
     * `nextInt(1201)` yields 0 to 1200, so the result runs from 2400 to 3600 inclusive. Example: a
     * draw of 600 gives 3000 ticks.
     */
    private static int randomNextEventTime() {
        return MIN_EVENT_TIME + RANDOM.nextInt(MAX_EVENT_TIME - MIN_EVENT_TIME + 1);
    }

    private static void runRandomEvent(List<class_3222> players) {
        // `nextInt(35) + 1` gives 1 to 35, exactly the cases handled in `runSpecificEvent`, each
        // equally likely.
        int event = RANDOM.nextInt(35) + 1;
        runSpecificEvent(players, event);
    }

    /**
     * Runs one event for a single player, skipping the join delay and the global timer. It returns
     * false only for a null player or an id outside 1 to 35. It still returns true when the player
     * is defeated and `runSpecificEvent` then skips them.
     */
    public static boolean triggerManualEvent(class_3222 player, int eventId) {
        if (player == null) {
            return false;
        }

        // `-1` stands for a random event and is replaced before the range check, so a random
        // request always passes it.
        if (eventId == -1) {
            eventId = RANDOM.nextInt(35) + 1;
        }

        if (eventId < 1 || eventId > 35) {
            return false;
        }

        List<class_3222> players = new ArrayList<>();
        players.add(player);
        runSpecificEvent(players, eventId);

        return true;
    }

    /**
     * Maps a name to an event id and defers to `triggerManualEvent`. The name is lower-cased
     * first, so "Whisper" and "WHISPER" both give 1. An unknown name returns false without running
     * anything.
     */
    public static boolean triggerManualEventByName(class_3222 player, String eventName) {
        if (player == null || eventName == null) {
            return false;
        }

        int eventId;

        switch (eventName.toLowerCase()) {
            // "random" becomes `-1`, which `triggerManualEvent` then turns into a random id from 1
            // to 35.
            case "random" -> eventId = -1;
            case "whisper" -> eventId = 1;
            case "cave_sound" -> eventId = 2;
            case "darkness" -> eventId = 3;
            case "blindness" -> eventId = 4;
            case "footsteps_behind" -> eventId = 5;
            case "heartbeat" -> eventId = 6;
            case "smoke_around" -> eventId = 7;
            case "corrupted_message" -> eventId = 8;
            case "enderman_scream" -> eventId = 9;
            case "freeze" -> eventId = 10;
            case "weakness" -> eventId = 11;
            case "nausea" -> eventId = 12;
            case "thunder_scare" -> eventId = 13;
            case "watcher_spawn" -> eventId = 14;
            case "breath_particles" -> eventId = 15;
            case "glitch_message" -> eventId = 16;
            case "slow_walk" -> eventId = 17;
            case "near_sound" -> eventId = 18;
            case "red_warning" -> eventId = 19;
            case "jumpscare" -> eventId = 20;
            case "soul_circle" -> eventId = 21;
            case "creeper_hiss" -> eventId = 22;
            case "glass_break" -> eventId = 23;
            case "do_not_move" -> eventId = 24;
            case "heavy_steps" -> eventId = 25;
            case "portal_distortion" -> eventId = 26;
            case "hunger_curse" -> eventId = 27;
            case "mining_fatigue" -> eventId = 28;
            case "levitation_twitch" -> eventId = 29;
            case "wither_whisper" -> eventId = 30;
            case "ghast_cry" -> eventId = 31;
            case "false_death_message" -> eventId = 32;
            case "no_escape" -> eventId = 33;
            case "dark_pulse" -> eventId = 34;
            case "final_synchronized_jumpscare" -> eventId = 35;
            default -> {
                return false;
            }
        }

        return triggerManualEvent(player, eventId);
    }

    /**
     * Dispatches one event number to each listed player in turn. Null entries and defeated players
     * are skipped one by one. A number outside 1 to 35 matches no case and does nothing.
     */
    private static void runSpecificEvent(List<class_3222> players, int event) {
        for (class_3222 player : players) {
            if (player == null) {
                continue;
            }

            // Checked again here because manual triggers build their own list and never pass
            // through the filter in `onServerTick`.
            if (player.method_5752().contains("galrolia_defeated")) {
                continue;
            }

            switch (event) {
                case 1 -> eventWhisper(player);
                case 2 -> eventCaveSound(player);
                case 3 -> eventDarkness(player);
                case 4 -> eventBlindness(player);
                case 5 -> eventFootstepsBehind(player);
                case 6 -> eventHeartbeat(player);
                case 7 -> eventSmokeAround(player);
                case 8 -> eventCorruptedMessage(player);
                case 9 -> eventEndermanScream(player);
                case 10 -> eventFreeze(player);
                case 11 -> eventWeakness(player);
                case 12 -> eventNausea(player);
                case 13 -> eventThunderScare(player);
                case 14 -> eventWatcherSpawn(player);
                case 15 -> eventBreathParticles(player);
                case 16 -> eventGlitchMessage(player);
                case 17 -> eventSlowWalk(player);
                case 18 -> eventNearSound(player);
                case 19 -> eventRedWarning(player);
                case 20 -> eventJumpscare(player);
                case 21 -> eventSoulCircle(player);
                case 22 -> eventCreeperHiss(player);
                case 23 -> eventGlassBreak(player);
                case 24 -> eventDoNotMove(player);
                case 25 -> eventHeavySteps(player);
                case 26 -> eventPortalDistortion(player);
                case 27 -> eventHungerCurse(player);
                case 28 -> eventMiningFatigue(player);
                case 29 -> eventLevitationTwitch(player);
                case 30 -> eventWitherWhisper(player);
                case 31 -> eventGhastCry(player);
                case 32 -> eventFalseDeathMessage(player);
                case 33 -> eventNoEscape(player);
                case 34 -> eventDarkPulse(player);
                case 35 -> eventFinalSynchronizedJumpscare(player);
            }
        }
    }

    private static void eventWhisper(class_3222 player) {
        player.method_7353(class_2561.method_43470("...don't look behind you").method_27692(class_124.field_1063), true);
    }

    private static void eventCaveSound(class_3222 player) {
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14564.comp_349(), class_3419.field_15256, 1.0F, 0.5F);
    }

    private static void eventDarkness(class_3222 player) {
        // Duration is 20 * 4 ticks, four seconds.
        player.method_6092(new class_1293(class_1294.field_38092, 20 * 4, 0));
    }

    private static void eventBlindness(class_3222 player) {
        // 50 ticks, two and a half seconds; the only event here with a duration not written as 20
        // * seconds.
        player.method_6092(new class_1293(class_1294.field_5919, 50, 0));
    }

    private static void eventFootstepsBehind(class_3222 player) {
        class_3218 world = player.method_51469();
        // `nextInt(5) - 2` gives -2 to 2 on both X and Z at the same height. Example: draws 0 and
        // 4 give offset (-2, 0, 2). Draws of 2 and 2 put the sound on the player's own block.
        class_2338 pos = player.method_24515().method_10069(RANDOM.nextInt(5) - 2, 0, RANDOM.nextInt(5) - 2);

        world.method_8396(null, pos, class_3417.field_14921, class_3419.field_15251, 1.0F, 0.6F);
    }

    private static void eventHeartbeat(class_3222 player) {
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15251, 1.2F, 0.7F);
    }

    private static void eventSmokeAround(class_3222 player) {
        class_3218 world = player.method_51469();

        // The emitter is centred one block above the player's y, with the same x and z.
        world.method_14199(
                class_2398.field_11251,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                35,
                1.2,
                1.0,
                1.2,
                0.02
        );
    }

    private static void eventCorruptedMessage(class_3222 player) {
        player.method_7353(class_2561.method_43470("T h a t T h i n g   i s   n e a r").method_27692(class_124.field_1079), false);
    }

    private static void eventEndermanScream(class_3222 player) {
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14713, class_3419.field_15251, 0.8F, 0.5F);
    }

    private static void eventFreeze(class_3222 player) {
        // 90 ticks, four and a half seconds, with 4 as the third argument; `eventDoNotMove` uses
        // the same effect with 6 for three seconds.
        player.method_6092(new class_1293(class_1294.field_5909, 90, 4));
        player.method_7353(class_2561.method_43470("Something is holding you...").method_27692(class_124.field_1080), true);
    }

    private static void eventWeakness(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5911, 20 * 6, 0));
    }

    private static void eventNausea(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5916, 20 * 5, 0));
    }

    private static void eventThunderScare(class_3222 player) {
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14865, class_3419.field_15252, 0.9F, 0.8F);
    }

    /**
     * Spawns a `GalroLiaEntity` at a random point on a horizontal circle around the player, sets
     * its rotation and flags, then registers it for per-tick tracking. If the entity type returns
     * null, nothing is spawned, recorded or announced.
     */
    private static void eventWatcherSpawn(class_3222 player) {
        class_3218 world = player.method_51469();

        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        // `nextInt(10)` adds 0 to 9, so the distance is 12 to 21 blocks. Example: angle 0 and a
        // draw of 5 give x equal to the player's x plus 17, with z unchanged.
        double distance = 12 + RANDOM.nextInt(10);

        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;
        // The height is copied from the player as is, with no adjustment to the terrain at the new
        // x and z.
        double y = player.method_23318();

        GalroLiaEntity watcher = ModEntities.GALROLIA.method_5883(world);

        if (watcher == null) {
            return;
        }

        // Set basic position first
        watcher.method_5808(x, y, z, 0.0F, 0.0F);

        // FORCE IT TO FACE THE PLAYER instantly on spawn
        float yaw = getYawFacingPlayer(x, z, player) + 90.0F;

        watcher.method_5808(x, y, z, yaw, 0.0F);
        watcher.method_36456(yaw);
        watcher.method_36457(0.0F);

        watcher.field_5982 = yaw;
        watcher.field_6004 = 0.0F;

        watcher.method_5847(yaw);
        watcher.field_6241 = yaw;
        watcher.field_6259 = yaw;

        watcher.field_6283 = yaw;
        watcher.field_6220 = yaw;

        // This tag is added to the watcher only; nothing in this class reads it back, since
        // tracking relies on the UUID maps.
        watcher.method_5780("galrolia_watcher_event");
        watcher.method_5977(true);
        watcher.method_5880(false);
        watcher.method_5684(true);
        watcher.method_5803(true);
        watcher.method_6033(watcher.method_6063());

        watcher.method_5875(false);

        // Force before spawning
        forceLookAtPlayer(watcher, player);

        world.method_8649(watcher);

        // Force again after spawning
        forceLookAtPlayer(watcher, player);

        // Registered only after `method_8649`, so only an entity that reached that call is
        // tracked. The age starts at 0 and grows in `tickWatcherEntities`.
        WATCHER_ENTITIES.put(watcher.method_5667(), player.method_5667());
        WATCHER_AGES.put(watcher.method_5667(), 0);

        player.method_7353(class_2561.method_43470("Something is watching you from far away.").method_27692(class_124.field_1063), true);

        // The sound plays at the watcher's block, not the player's, so it comes from the direction
        // of the spawn.
        world.method_8396(null, watcher.method_24515(), class_3417.field_14696, class_3419.field_15251, 0.8F, 0.5F);
    }

    private static void eventBreathParticles(class_3222 player) {
        class_3218 world = player.method_51469();

        world.method_14199(
                class_2398.field_11204,
                player.method_23317(),
                player.method_23318() + 1.3,
                player.method_23321(),
                20,
                0.4,
                0.4,
                0.4,
                0.01
        );

        // Uses the same sound as `eventNearSound`, but at the player's own block and at volume
        // 0.4.
        world.method_8396(null, player.method_24515(), class_3417.field_15174, class_3419.field_15251, 0.4F, 0.4F);
    }

    private static void eventGlitchMessage(class_3222 player) {
        player.method_7353(class_2561.method_43470("ERROR: ENTITY_FOUND").method_27692(class_124.field_1061), false);
    }

    private static void eventSlowWalk(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5909, 20 * 8, 1));
    }

    private static void eventNearSound(class_3222 player) {
        class_3218 world = player.method_51469();
        // `nextInt(9) - 4` gives -4 to 4 on X and Z, a wider square than the footsteps event.
        class_2338 pos = player.method_24515().method_10069(RANDOM.nextInt(9) - 4, 0, RANDOM.nextInt(9) - 4);

        world.method_8396(null, pos, class_3417.field_15174, class_3419.field_15251, 0.7F, 0.4F);
    }

    private static void eventRedWarning(class_3222 player) {
        // Two formats are applied, unlike most messages here; the `true` argument matches the
        // other short prompts.
        player.method_7353(class_2561.method_43470("RUN").method_27695(class_124.field_1079, class_124.field_1067), true);
        player.method_6092(new class_1293(class_1294.field_38092, 20 * 2, 0));
    }

    private static void eventJumpscare(class_3222 player) {
        class_3218 world = player.method_51469();

        // The packet has an empty buffer, so the client receives no data beyond the packet id
        // itself.
        ServerPlayNetworking.send(player, GalroLiaMod.GALROLIA_JUMPSCARE_PACKET, PacketByteBufs.empty());

        player.method_6092(new class_1293(class_1294.field_38092, 20 * 3, 0));
        world.method_8396(null, player.method_24515(), class_3417.field_38075, class_3419.field_15251, 1.0F, 0.55F);

        world.method_14199(
                class_2398.field_11251,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                60,
                1.0,
                1.0,
                1.0,
                0.05
        );
    }

    private static void eventSoulCircle(class_3222 player) {
        class_3218 world = player.method_51469();

        // Emitted 0.2 above the player's y with a small middle spread value, so the cloud stays
        // flat near the feet.
        world.method_14199(
                class_2398.field_23114,
                player.method_23317(),
                player.method_23318() + 0.2,
                player.method_23321(),
                70,
                1.6,
                0.1,
                1.6,
                0.04
        );

        world.method_8396(null, player.method_24515(), class_3417.field_14879, class_3419.field_15251, 0.8F, 0.4F);
    }

    private static void eventCreeperHiss(class_3222 player) {
        class_3218 world = player.method_51469();
        // `nextInt(7) - 3` gives offsets from -3 to 3 on X and Z.
        class_2338 pos = player.method_24515().method_10069(RANDOM.nextInt(7) - 3, 0, RANDOM.nextInt(7) - 3);

        world.method_8396(null, pos, class_3417.field_15057, class_3419.field_15251, 0.9F, 0.6F);
        player.method_7353(class_2561.method_43470("ssssss...").method_27692(class_124.field_1063), true);
    }

    private static void eventGlassBreak(class_3222 player) {
        class_3218 world = player.method_51469();
        // The offset is fixed at (2, 0, 2), not random, so the sound always comes from the same
        // side relative to the player's block.
        class_2338 pos = player.method_24515().method_10069(2, 0, 2);

        world.method_8396(null, pos, class_3417.field_15081, class_3419.field_15251, 0.9F, 0.7F);
        player.method_7353(class_2561.method_43470("Something broke nearby.").method_27692(class_124.field_1080), true);
    }

    private static void eventDoNotMove(class_3222 player) {
        player.method_7353(class_2561.method_43470("DO NOT MOVE").method_27695(class_124.field_1079, class_124.field_1067), false);
        player.method_6092(new class_1293(class_1294.field_5909, 20 * 3, 6));
    }

    private static void eventHeavySteps(class_3222 player) {
        class_3218 world = player.method_51469();

        // Four sounds, each placed independently in the -4 to 4 square, so two may land on the
        // same block.
        for (int i = 0; i < 4; i++) {
            class_2338 pos = player.method_24515().method_10069(RANDOM.nextInt(9) - 4, 0, RANDOM.nextInt(9) - 4);
            world.method_8396(null, pos, class_3417.field_14921, class_3419.field_15251, 1.2F, 0.35F);
        }
    }

    private static void eventPortalDistortion(class_3222 player) {
        class_3218 world = player.method_51469();

        // The largest fourth spread value here (0.4) pairs with 90 particles around the player's
        // upper body.
        world.method_14199(
                class_2398.field_11214,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                90,
                1.0,
                1.0,
                1.0,
                0.4
        );

        player.method_6092(new class_1293(class_1294.field_5916, 20 * 4, 0));
    }

    private static void eventHungerCurse(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5903, 20 * 7, 1));
        player.method_7353(class_2561.method_43470("It is draining you.").method_27692(class_124.field_1063), true);
    }

    private static void eventMiningFatigue(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5901, 20 * 8, 1));
        player.method_7353(class_2561.method_43470("Your hands feel heavy.").method_27692(class_124.field_1080), true);
    }

    private static void eventLevitationTwitch(class_3222 player) {
        // The first effect lasts only 18 ticks, under one second; the second lasts 60.
        player.method_6092(new class_1293(class_1294.field_5902, 18, 0));
        player.method_6092(new class_1293(class_1294.field_5906, 20 * 3, 0));
        player.method_7353(class_2561.method_43470("The ground moved.").method_27692(class_124.field_1063), true);
    }

    private static void eventWitherWhisper(class_3222 player) {
        class_3218 world = player.method_51469();

        world.method_8396(null, player.method_24515(), class_3417.field_15163, class_3419.field_15251, 0.4F, 0.5F);
        player.method_7353(class_2561.method_43470("You should not have opened the gate.").method_27692(class_124.field_1079), false);
    }

    private static void eventGhastCry(class_3222 player) {
        class_3218 world = player.method_51469();

        world.method_8396(null, player.method_24515(), class_3417.field_14566, class_3419.field_15251, 0.6F, 0.45F);
    }

    private static void eventFalseDeathMessage(class_3222 player) {
        // The message embeds the player's own name string, read from `method_5477` when the event
        // runs.
        player.method_7353(class_2561.method_43470(player.method_5477().getString() + " was found by GalroLia").method_27692(class_124.field_1061), false);
        player.method_6092(new class_1293(class_1294.field_38092, 50, 0));
    }

    private static void eventNoEscape(class_3222 player) {
        player.method_7353(class_2561.method_43470("There is no escape.").method_27692(class_124.field_1079), false);
        player.method_6092(new class_1293(class_1294.field_5911, 20 * 5, 1));
    }

    private static void eventDarkPulse(class_3222 player) {
        class_3218 world = player.method_51469();

        // Two effects are applied, 100 ticks and 80 ticks, the second with 2 as its third
        // argument.
        player.method_6092(new class_1293(class_1294.field_38092, 20 * 5, 0));
        player.method_6092(new class_1293(class_1294.field_5909, 20 * 4, 2));

        world.method_14199(
                class_2398.field_11251,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                120,
                1.6,
                1.2,
                1.6,
                0.08
        );

        world.method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15251, 1.4F, 0.45F);
    }

    private static void eventFinalSynchronizedJumpscare(class_3222 player) {
        class_3218 world = player.method_51469();

        // Like `eventJumpscare`, but with a longer 90-tick first effect, a slow effect and a
        // louder sound at volume 1.3.
        ServerPlayNetworking.send(player, GalroLiaMod.GALROLIA_JUMPSCARE_PACKET, PacketByteBufs.empty());

        player.method_6092(new class_1293(class_1294.field_38092, 90, 0));
        player.method_6092(new class_1293(class_1294.field_5909, 20 * 4, 3));

        world.method_8396(null, player.method_24515(), class_3417.field_38075, class_3419.field_15251, 1.3F, 0.45F);

        world.method_14199(
                class_2398.field_23114,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                100,
                1.0,
                1.0,
                1.0,
                0.08
        );
    }

    /**
     * Walks the watcher map with an explicit `Iterator` so entries can be dropped during the loop.
     * Calling `WATCHER_ENTITIES.remove` inside the loop instead would throw
     * `ConcurrentModificationException`. Each entry ends on a null player, a defeated player, a
     * missing entity, closeness or age.
     */
    private static void tickWatcherEntities(MinecraftServer server) {
        Iterator<UUID> iterator = WATCHER_ENTITIES.keySet().iterator();

        while (iterator.hasNext()) {
            UUID entityUuid = iterator.next();
            UUID playerUuid = WATCHER_ENTITIES.get(entityUuid);

            class_3222 player = server.method_3760().method_14602(playerUuid);

            // This branch drops the tracking entries without calling anything on the entity, so it
            // stays in the world untracked.
            if (player == null || player.method_5752().contains("galrolia_defeated")) {
                iterator.remove();
                WATCHER_AGES.remove(entityUuid);
                continue;
            }

            class_3218 world = player.method_51469();
            // The entity is looked up only in the player's current world, so a null here also
            // covers a watcher in a different world from the player.
            class_1297 entity = world.method_14190(entityUuid);

            if (entity == null) {
                iterator.remove();
                WATCHER_AGES.remove(entityUuid);
                continue;
            }

            // Keep the watcher facing the player every tick.
            forceLookAtPlayer(entity, player);

            // The age grows by one per tick on which the entity is found.
            int age = WATCHER_AGES.getOrDefault(entityUuid, 0) + 1;
            WATCHER_AGES.put(entityUuid, age);

            double distance = entity.method_5858(player);

            // Vanish if player got close enough, or after 18 seconds.
            if (distance < 25.0 || age > 20 * 18) {
                world.method_14199(
                        class_2398.field_11251,
                        entity.method_23317(),
                        entity.method_23318() + 1.2,
                        entity.method_23321(),
                        35,
                        0.5,
                        0.8,
                        0.5,
                        0.03
                );

                world.method_8396(null, entity.method_24515(), class_3417.field_14879, class_3419.field_15251, 0.8F, 0.5F);
                // `iterator.remove` is used rather than `WATCHER_ENTITIES.remove` so the ongoing
                // iteration stays valid.
                entity.method_31472();
                iterator.remove();
                WATCHER_AGES.remove(entityUuid);
            }
        }
    }

    /**
     * This sets the same yaw and zero pitch through the setters and fields used at spawn. For
     * GalroLiaEntity it also sets the head and body fields.
     */
    private static void forceLookAtPlayer(class_1297 entity, class_3222 player) {
        // The yaw is recomputed from the entity's current x and z, so it follows the player as
        // either one moves.
        float yaw = getYawFacingPlayer(entity.method_23317(), entity.method_23321(), player);

        // Make sure the actual entity rotation is changed
        entity.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), yaw, 0.0F);
        entity.method_36456(yaw);
        entity.method_36457(0.0F);

        entity.field_5982 = yaw;
        entity.field_6004 = 0.0F;

        if (entity instanceof GalroLiaEntity galroLia) {
            // Head and body rotation as well, for watchers without AI
            galroLia.method_36456(yaw);
            galroLia.method_36457(0.0F);
            galroLia.method_5847(yaw);

            galroLia.field_5982 = yaw;
            galroLia.field_6004 = 0.0F;

            galroLia.field_6283 = yaw;
            galroLia.field_6220 = yaw;

            galroLia.field_6241 = yaw;
            galroLia.field_6259 = yaw;
        }
    }

    /**
     * Only x and z are used, so a height difference never changes the yaw. Example: a player 10
     * blocks along +X (dx 10, dz 0) gives atan2 0 degrees and yaw -90. At equal x and z, atan2(0,
     * 0) is 0 and the yaw is also -90.
     */
    private static float getYawFacingPlayer(double entityX, double entityZ, class_3222 player) {
        double dx = player.method_23317() - entityX;
        double dz = player.method_23321() - entityZ;

        // Yaw 0 faces +Z, so the atan2 angle (measured from +X) is shifted by 90 degrees. For
        // example, a player 10 blocks along +Z (dx 0, dz 10) gives yaw 0.
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }
}
