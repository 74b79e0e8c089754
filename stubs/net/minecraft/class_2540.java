package net.minecraft;

/** Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): the mod's packets carry no bytes. */
public class class_2540 {
}
