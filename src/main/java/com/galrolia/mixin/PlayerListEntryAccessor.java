/*
 * Gives other code Mixin-generated access to private fields of class_640. It can set the game
 * mode, latency, texture-loaded flag and model string, and it can read the texture map keyed by
 * profile texture type.
 */
package com.galrolia.mixin;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;

import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_640.class)
public interface PlayerListEntryAccessor {
    @Accessor("gameMode")
    void galrolia$setGameMode(class_1934 gameMode);

    @Accessor("latency")
    void galrolia$setLatency(int latency);

    @Accessor("textures")
    Map<MinecraftProfileTexture.Type, class_2960> galrolia$getTextures();

    @Accessor("texturesLoaded")
    void galrolia$setTexturesLoaded(boolean texturesLoaded);

    @Accessor("model")
    void galrolia$setModel(String model);
}
