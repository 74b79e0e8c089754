package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BlockEntity (class_2586). */
public class class_2586 {
    protected final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }
}
