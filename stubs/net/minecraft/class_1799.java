package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ItemStack (class_1799): an item, a count and NBT. */
public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1935 item;
    private final int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1935 getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * There is no check for the air item in this stub, so only a null item or a count of zero or
     * less is empty, unlike ItemStack.isEmpty.
     */
    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public class_2487 getNbt() {
        return nbt;
    }
}
