package com.galrolia.client;

import com.mojang.authlib.GameProfile;
import com.galrolia.mixin.ClientPlayNetworkHandlerAccessor;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

/**
 * Manages a fake "GalroLia" player entry in the tab list.
 */
public class FakeTabPlayerManager {
    
    /**
     * A fixed UUID keys the entry, so a repeated add replaces the map entry instead of adding a
     * second one, and removal finds it by key.
     */
    private static final UUID GALROLIA_UUID = UUID.fromString("00000000-0000-0000-0000-000000000666");
    private static final String GALROLIA_NAME = "GalroLia";
    
    /**
     * Adds GalroLia to the tab list
     */
    public static void addGalroLiaToTab() {
        class_310 client = class_310.method_1551();
        // Both methods return quietly when there is no client or handler yet, so calling them
        // before joining a world has no effect.
        if (client == null || client.method_1562() == null) return;
        
        class_634 handler = client.method_1562();
        
        // Get the access to modify the player list
        ClientPlayNetworkHandlerAccessor accessor = (ClientPlayNetworkHandlerAccessor) handler;
        
        // These are the handler's own collections reached through the accessor, so writing to them
        // changes the tab list directly.
        Map<UUID, class_640> playerListEntries = accessor.galrolia$getPlayerListEntries();
        Set<class_640> listedPlayerListEntries = accessor.galrolia$getListedPlayerListEntries();
        
        // Remove if already exists
        removeGalroLiaFromTab();
        
        // Create GalroLia entry
        GameProfile profile = new GameProfile(GALROLIA_UUID, GALROLIA_NAME);
        // The earlier removal keeps the listed set from holding an older instance beside this new
        // one.
        class_640 entry = new class_640(profile, true);
        
        // Add to maps
        playerListEntries.put(GALROLIA_UUID, entry);
        listedPlayerListEntries.add(entry);
    }
    
    /**
     * Removes GalroLia from the tab list
     */
    public static void removeGalroLiaFromTab() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1562() == null) return;
        
        class_634 handler = client.method_1562();
        
        ClientPlayNetworkHandlerAccessor accessor = (ClientPlayNetworkHandlerAccessor) handler;
        
        Map<UUID, class_640> playerListEntries = accessor.galrolia$getPlayerListEntries();
        Set<class_640> listedPlayerListEntries = accessor.galrolia$getListedPlayerListEntries();
        
        playerListEntries.remove(GALROLIA_UUID);
        // The listed set is matched by profile name, not UUID, so every listed entry named
        // GalroLia is removed; entries without a profile are skipped.
        listedPlayerListEntries.removeIf(entry -> 
            entry != null && entry.method_2966() != null && GALROLIA_NAME.equals(entry.method_2966().getName())
        );
    }
}
