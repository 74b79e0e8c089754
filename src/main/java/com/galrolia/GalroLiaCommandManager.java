/*
 * Registers the /randomevent server command, which takes one word, runs a scare event on the
 * player who issued it through the mod's event managers, and answers in chat. Suggestions come
 * from a fixed list and are only hints; execution accepts any single word and uses the managers'
 * return values to decide success.
 */
package com.galrolia;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /randomevent. A numeric name goes to HorrorEventManager by ID. Any other word is tried
 * by name in HorrorEventManager, then in GalroLiaVisualEventManager.
 */
public class GalroLiaCommandManager {

    /**
     * Registration is deferred to CommandRegistrationCallback, so the command is added when Fabric
     * builds the dispatcher, not when register runs.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // method_9259(2) on the source gates the command at permission level 2, and
            // StringArgumentType.word() accepts one unquoted token of letters, digits and _ - . +
            // only, so names with spaces never reach the executor.
            dispatcher.register(
                    class_2170.method_9247("randomevent")
                            .requires(source -> source.method_9259(2))
                            .then(
                                    class_2170.method_9244("name", StringArgumentType.word())
                                            .suggests((context, builder) -> {
                                                // Nothing here is checked against the managers: a
                                                // name missing from this list can still be run by
                                                // typing it, and a listed name still fails if no
                                                // manager accepts it.
                                                builder.suggest("random");

                                                // Numbers 1 through 35 are offered as IDs for
                                                // HorrorEventManager.triggerManualEvent.
                                                for (int i = 1; i <= 35; i++) {
                                                    builder.suggest(String.valueOf(i));
                                                }

                                                builder.suggest("whisper");
                                                builder.suggest("cave_sound");
                                                builder.suggest("darkness");
                                                builder.suggest("blindness");
                                                builder.suggest("footsteps_behind");
                                                builder.suggest("heartbeat");
                                                builder.suggest("smoke_around");
                                                builder.suggest("corrupted_message");
                                                builder.suggest("enderman_scream");
                                                builder.suggest("freeze");
                                                builder.suggest("weakness");
                                                builder.suggest("nausea");
                                                builder.suggest("thunder_scare");
                                                builder.suggest("watcher_spawn");
                                                builder.suggest("breath_particles");
                                                builder.suggest("glitch_message");
                                                builder.suggest("slow_walk");
                                                builder.suggest("near_sound");
                                                builder.suggest("red_warning");
                                                builder.suggest("jumpscare");
                                                builder.suggest("soul_circle");
                                                builder.suggest("creeper_hiss");
                                                builder.suggest("glass_break");
                                                builder.suggest("do_not_move");
                                                builder.suggest("heavy_steps");
                                                builder.suggest("portal_distortion");
                                                builder.suggest("hunger_curse");
                                                builder.suggest("mining_fatigue");
                                                builder.suggest("levitation_twitch");
                                                builder.suggest("wither_whisper");
                                                builder.suggest("ghast_cry");
                                                builder.suggest("false_death_message");
                                                builder.suggest("no_escape");
                                                builder.suggest("dark_pulse");
                                                builder.suggest("final_synchronized_jumpscare");

                                                // The second group lists names meant for
                                                // GalroLiaVisualEventManager.
                                                builder.suggest("visual_random");
                                                builder.suggest("distant_watcher");
                                                builder.suggest("turn_around");
                                                builder.suggest("blink_in_front");
                                                builder.suggest("tree_peek");
                                                builder.suggest("rear_stalker");
                                                builder.suggest("hill_silhouette");
                                                builder.suggest("fog_figure");
                                                builder.suggest("sudden_close_face");
                                                builder.suggest("doorway_figure");
                                                builder.suggest("window_watcher");
                                                builder.suggest("mirror_step");
                                                builder.suggest("cave_corner_watcher");
                                                builder.suggest("followed_by_eyes");
                                                builder.suggest("group_panic");
                                                builder.suggest("side_peek");

                                                return builder.buildFuture();
                                            })
                                            .executes(context -> {
                                                // The event runs on the issuing player, taken from
                                                // the source by method_9207.
                                                class_3222 player = context.getSource().method_9207();
                                                String name = StringArgumentType.getString(context, "name");

                                                boolean success;

                                                // isNumber picks the route: "7", "-3" and "+5" parse
                                                // and go by ID, while "3a" or a value beyond int
                                                // range such as "9999999999" fails parsing and is
                                                // tried as a name.
                                                if (isNumber(name)) {
                                                    int eventId = Integer.parseInt(name);
                                                    success = HorrorEventManager.triggerManualEvent(player, eventId);
                                                } else {
                                                    // The horror manager is asked first, so a name both
                                                    // managers accept always runs the horror version.
                                                    success = HorrorEventManager.triggerManualEventByName(player, name);

                                                    // Fall back to visual events
                                                    if (!success) {
                                                        success = GalroLiaVisualEventManager.triggerEventByName(player, name);
                                                    }
                                                }

                                                // On failure two chat lines are sent and 0 is
                                                // returned as the command result; success returns 1.
                                                if (!success) {
                                                    player.method_7353(
                                                            class_2561.method_43470("Unknown random event: " + name)
                                                                    .method_27692(class_124.field_1061),
                                                            false
                                                    );

                                                    player.method_7353(
                                                            class_2561.method_43470("Use: /randomevent random, /randomevent 1-35, /randomevent visual_random, or /randomevent turn_around")
                                                                    .method_27692(class_124.field_1080),
                                                            false
                                                    );

                                                    return 0;
                                                }

                                                player.method_7353(
                                                        class_2561.method_43470("Triggered random event: " + name)
                                                                .method_27692(class_124.field_1079),
                                                        false
                                                );

                                                return 1;
                                            })
                            )
            );
        });

        GalroLiaMod.LOGGER.info("GalroLia commands loaded!");
    }

    /**
     * Parses and discards the value; the caller parses the same string again once this returns
     * true, so both results agree.
     */
    private static boolean isNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }
}
