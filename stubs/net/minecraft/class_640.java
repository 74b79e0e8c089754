package net.minecraft;

import com.galrolia.mixin.PlayerListEntryAccessor;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1's PlayerListEntry (class_640); it implements the mod's accessor as Mixin would. */
public class class_640 implements PlayerListEntryAccessor {
    private final GameProfile profile;
    private class_1934 gameMode = class_1934.SURVIVAL;
    private int latency;
    private final Map<MinecraftProfileTexture.Type, class_2960> textures = new HashMap<>();
    private boolean texturesLoaded;
    private String model;

    /**
     * secureChatEnforced is ignored in this stub, whereas the game's entry uses it to choose how
     * chat messages are verified.
     */
    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    @Override
    public void galrolia$setGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public void galrolia$setLatency(int latency) {
        this.latency = latency;
    }

    @Override
    public Map<MinecraftProfileTexture.Type, class_2960> galrolia$getTextures() {
        return textures;
    }

    @Override
    public void galrolia$setTexturesLoaded(boolean texturesLoaded) {
        this.texturesLoaded = texturesLoaded;
    }

    @Override
    public void galrolia$setModel(String model) {
        this.model = model;
    }
}
