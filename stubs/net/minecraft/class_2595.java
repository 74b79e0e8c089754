package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ChestBlockEntity (class_2595): 27 slots. */
public class class_2595 extends class_2586 {
    private final class_1799[] stacks = new class_1799[27];

    public class_2595(class_2338 pos) {
        super(pos);
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot] == null ? class_1799.EMPTY : stacks[slot];
    }

    /**
     * This only stores the stack; the game also caps its count and marks the chest dirty.
     */
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
