package net.minecraft;

import com.galrolia.mixin.ClientPlayNetworkHandlerAccessor;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (class_634); it implements the mod's accessor as Mixin would. */
public class class_634 implements ClientPlayNetworkHandlerAccessor {
    /**
     * Nothing but callers fills these collections, unlike the game's handler, which fills them
     * from player-list packets.
     */
    private final Map<UUID, class_640> playerListEntries = new HashMap<>();
    private final Set<class_640> listedPlayerListEntries = new LinkedHashSet<>();

    @Override
    public Map<UUID, class_640> galrolia$getPlayerListEntries() {
        return playerListEntries;
    }

    @Override
    public Set<class_640> galrolia$getListedPlayerListEntries() {
        return listedPlayerListEntries;
    }
}
