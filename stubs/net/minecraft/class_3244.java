package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler (class_3244): a player's connection, and the stand-in client on its other end. */
public class class_3244 {
    public final class_3222 field_14140;
    public class_310 client;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14367(class_2561 reason) {
        field_14140.method_5682().disconnect(field_14140, reason);
    }
}
