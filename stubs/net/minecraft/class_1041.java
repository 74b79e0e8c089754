package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Window (class_1041): 480 by 270 scaled pixels. */
public class class_1041 {
    public int method_4486() {
        return 480;
    }

    public int method_4502() {
        return 270;
    }
}
