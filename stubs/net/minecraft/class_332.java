package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's DrawContext (class_332): records each thing drawn, one line each. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d %d %d %d %08x", x1, y1, x2, y2, color));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }

    /**
     * This ends at x plus six per character instead of the renderer's measured width, and it
     * ignores the renderer and color.
     */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        drawn.add("text " + text.getString() + " " + x + " " + y);
        return x + text.getString().length() * 6;
    }
}
