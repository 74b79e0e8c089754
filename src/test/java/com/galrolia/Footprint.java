/*
 * Captures, for one player, the current length of each list the test server records (chat, action
 * bar, sounds, packets, the world's particles) plus the status effect instances already present;
 * since() then reports only entries appended later and effect instances not seen before.
 */
package com.galrolia;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** What a player noticed since it was taken: messages, sounds, packets, new status effects and particles at the player. */
final class Footprint {
    private final class_3222 player;
    private final int chat;
    private final int actionBar;
    private final int sounds;
    private final int packets;
    private final int particles;
    /**
     * Keyed by identity, so an effect replaced by a new instance is reported even if its values
     * match the old one.
     */
    private final Map<class_1293, Boolean> effects = new IdentityHashMap<>();

    Footprint(class_3222 player) {
        this.player = player;
        chat = player.chat.size();
        actionBar = player.actionBar.size();
        sounds = player.sounds.size();
        packets = player.packets.size();
        particles = player.method_51469().particles.size();
        allEffects().forEach(effect -> effects.put(effect, true));
    }

    List<String> since() {
        List<String> noticed = new ArrayList<>();
        player.chat.subList(chat, player.chat.size()).forEach(line -> noticed.add("chat " + line));
        player.actionBar.subList(actionBar, player.actionBar.size()).forEach(line -> noticed.add("action bar " + line));
        player.sounds.subList(sounds, player.sounds.size()).forEach(sound -> noticed.add("sound " + sound.id()));
        player.packets.subList(packets, player.packets.size()).forEach(packet -> noticed.add("packet " + packet));
        allEffects().stream().filter(effect -> !effects.containsKey(effect))
                .forEach(effect -> noticed.add("effect " + effect.getEffect() + " " + effect.getDuration() + " " + effect.getAmplifier()));
        class_3218 world = player.method_51469();
        // Math.min keeps subList from throwing if the world's particle list is now shorter than
        // when the footprint was taken; only particles at the player's exact x and z count.
        world.particles.subList(Math.min(particles, world.particles.size()), world.particles.size()).stream()
                .filter(p -> p.x() == player.method_23317() && p.z() == player.method_23321())
                .forEach(p -> noticed.add("particles " + p.type() + " " + p.count()));
        return noticed;
    }

    private List<class_1293> allEffects() {
        List<class_1293> all = new ArrayList<>();
        // Reads every public static field of class_1294 as an effect and asks the player for it.
        for (java.lang.reflect.Field field : class_1294.class.getFields()) {
            try {
                class_1293 effect = player.getStatusEffect((class_1291) field.get(null));
                if (effect != null) {
                    all.add(effect);
                }
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return all;
    }
}
