package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft 1.20.1's Random (class_5819): a seeded source of random numbers. */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    public float method_43057() {
        return random.nextFloat();
    }

    public double method_43058() {
        return random.nextDouble();
    }
}
