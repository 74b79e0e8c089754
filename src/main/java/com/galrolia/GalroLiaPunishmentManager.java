/*
 * Punishes a player killed by a GalroLiaEntity, directly or through a projectile it owns: the
 * player gets the galrolia_found_you tag, a chat message, a sound, particles, and a kick scheduled
 * 20 ticks later. The tag stays on the player, so the join handler schedules the same kick each
 * time they connect again. PENDING_KICKS is filled by the kill and join handlers and drained by
 * tick after each server tick.
 */
package com.galrolia;

import com.galrolia.entity.GalroLiaEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class GalroLiaPunishmentManager {

    // Player UUID -> ticks left until kick
    private static final Map<UUID, Integer> PENDING_KICKS = new HashMap<>();

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(
                GalroLiaPunishmentManager::onKilledOtherEntity
        );

        // Players who were already found get kicked again on rejoin
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;

            // Checks for the same tag string markFoundAndKick adds.
            if (player.method_5752().contains("galrolia_found_you")) {
                PENDING_KICKS.put(player.method_5667(), 20);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(GalroLiaPunishmentManager::tick);

        GalroLiaMod.LOGGER.info("GalroLia punishment manager loaded!");
    }

    private static void tick(MinecraftServer server) {
        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, Integer>> iterator = PENDING_KICKS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();

            UUID uuid = entry.getKey();
            // Worked timing: a stored 20 becomes 19 on the first tick, and the kick happens on the
            // 20th tick when 1 drops to 0.
            int ticksLeft = entry.getValue() - 1;

            class_3222 player = server.method_3760().method_14602(uuid);

            // A player no longer found by UUID loses the entry without a kick; the tag still
            // starts a new countdown on their next join.
            if (player == null) {
                iterator.remove();
                continue;
            }

            if (ticksLeft <= 0) {
                kickPlayer(server, player);
                iterator.remove();
                continue;
            }

            entry.setValue(ticksLeft);
        }
    }

    private static void onKilledOtherEntity(
            class_3218 world,
            class_1297 killer,
            class_1309 killedEntity
    ) {
        // Only deaths of players are handled.
        if (!(killedEntity instanceof class_3222 player)) {
            return;
        }

        if (!wasKilledByGalroLia(killer)) {
            return;
        }

        markFoundAndKick(player);
    }

    private static boolean wasKilledByGalroLia(class_1297 killer) {
        if (killer instanceof GalroLiaEntity) {
            return true;
        }

        // A class_1676 kill also counts when its owner is a GalroLiaEntity.
        if (killer instanceof class_1676 projectile) {
            class_1297 owner = projectile.method_24921();
            return owner instanceof GalroLiaEntity;
        }

        return false;
    }

    private static void markFoundAndKick(class_3222 player) {
        // The tag is added first so any later connection is caught by the join handler.
        player.method_5780("galrolia_found_you");

        player.method_7353(
                class_2561.method_43470("It Found You")
                        .method_27695(class_124.field_1079, class_124.field_1067),
                false
        );

        class_3218 world = player.method_51469();

        // Passing null as the first argument leaves no player excluded, so the killed player hears
        // the sound too.
        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_15136,
                class_3419.field_15251,
                0.8F,
                0.45F
        );

        // 120 particles spread 1 block on each axis around a point 1 block above the player's
        // feet, at speed 0.08.
        world.method_14199(
                class_2398.field_23114,
                player.method_23317(),
                player.method_23318() + 1.0D,
                player.method_23321(),
                120,
                1.0D,
                1.0D,
                1.0D,
                0.08D
        );

        // A second death before the kick resets the countdown to 20 instead of adding a second
        // entry.
        PENDING_KICKS.put(player.method_5667(), 20);
    }

    private static void kickPlayer(MinecraftServer server, class_3222 player) {
        String playerName = player.method_7334().getName();

        // Runs a kick command as the server's own source with the player's name inserted; any
        // exception is swallowed so the direct disconnect below still runs.
        try {
            server.method_3734().method_44252(
                    server.method_3739().method_9217(),
                    "kick " + playerName + " It Found You"
            );
        } catch (Exception ignored) {
        }

        // Disconnect directly in case the kick command did not go through
        if (player.field_13987 != null) {
            player.field_13987.method_14367(
                    class_2561.method_43470("It Found You")
                            .method_27695(class_124.field_1079, class_124.field_1067)
            );
        }
    }
}
