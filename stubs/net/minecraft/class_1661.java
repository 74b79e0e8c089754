package net.minecraft;

/** Stand-in for Minecraft 1.20.1's PlayerInventory (class_1661): 36 slots. */
public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot] == null ? class_1799.EMPTY : stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    /** Puts the stack into the first empty slot; false when every slot is taken. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < stacks.length; i++) {
            if (method_5438(i).isEmpty()) {
                stacks[i] = stack;
                return true;
            }
        }
        return false;
    }
}
