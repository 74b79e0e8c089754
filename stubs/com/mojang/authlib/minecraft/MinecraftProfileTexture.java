package com.mojang.authlib.minecraft;

/** Stand-in for authlib's MinecraftProfileTexture: only its Type is used. */
public class MinecraftProfileTexture {
    public enum Type {
        SKIN, CAPE, ELYTRA
    }
}
