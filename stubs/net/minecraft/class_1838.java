package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ItemUsageContext (class_1838): who used an item, in which world, on which block. */
public class class_1838 {
    private final class_1657 player;
    private final class_1937 world;
    private final class_2338 pos;

    public class_1838(class_1657 player, class_1937 world, class_2338 pos) {
        this.player = player;
        this.world = world;
        this.pos = pos;
    }

    public class_1657 method_8036() {
        return player;
    }

    public class_1937 method_8045() {
        return world;
    }

    public class_2338 method_8037() {
        return pos;
    }
}
