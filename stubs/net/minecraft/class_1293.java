package net.minecraft;

/** Stand-in for Minecraft 1.20.1's StatusEffectInstance (class_1293): an effect, its ticks left and its amplifier. */
public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /** Takes one tick off; false once none are left. */
    boolean tickDown() {
        return --duration > 0;
    }
}
