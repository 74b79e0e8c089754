package net.minecraft;

/** Stand-in for Minecraft 1.20.1's KeyBinding (class_304). */
public class class_304 {
    private boolean pressed;

    public boolean method_1434() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
