package net.minecraft;

/** Stand-in for Minecraft 1.20.1's DamageSource (class_1282): a kind of damage and the entity that caused it. */
public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    public String getName() {
        return name;
    }

    public class_1297 getAttacker() {
        return attacker;
    }
}
