package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EntityAttribute (class_1320). */
public class class_1320 {
    private final String name;

    public class_1320(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
