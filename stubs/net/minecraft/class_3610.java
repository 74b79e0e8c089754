package net.minecraft;

/** Stand-in for Minecraft 1.20.1's FluidState (class_3610). */
public class class_3610 {
    private final boolean empty;

    public class_3610(boolean empty) {
        this.empty = empty;
    }

    public boolean method_15769() {
        return empty;
    }
}
