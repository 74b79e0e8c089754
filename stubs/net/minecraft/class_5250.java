package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's MutableText (class_5250): literal content and its formatting. */
public class class_5250 implements class_2561 {
    private final String content;
    public final List<class_124> formatting = new ArrayList<>();

    public class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        formatting.addAll(Arrays.asList(formattings));
        return this;
    }

    @Override
    public String getString() {
        return content;
    }

    /**
     * The bare text comes back here; the game's toString also shows content type and style.
     */
    @Override
    public String toString() {
        return content;
    }
}
