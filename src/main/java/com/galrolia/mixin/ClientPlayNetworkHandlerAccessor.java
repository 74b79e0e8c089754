/*
 * Exposes two private collections of class_634 through Mixin-generated getters: a map from player
 * UUID to class_640 entries, and a set of class_640 entries.
 */
package com.galrolia.mixin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_634;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_634.class)
public interface ClientPlayNetworkHandlerAccessor {

    @Accessor("playerListEntries")
    Map<UUID, class_640> galrolia$getPlayerListEntries();

    @Accessor("listedPlayerListEntries")
    Set<class_640> galrolia$getListedPlayerListEntries();
}
