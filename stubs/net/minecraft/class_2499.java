package net.minecraft;

import java.util.ArrayList;

/** Stand-in for Minecraft 1.20.1's NbtList (class_2499). */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public String method_10608(int index) {
        return get(index).toString();
    }
}
