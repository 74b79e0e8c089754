package net.minecraft;

/** Stand-in for Minecraft 1.20.1's DamageSources (class_8109). */
public class class_8109 {
    public class_1282 method_48831() {
        return new class_1282("magic", null);
    }

    public class_1282 mobAttack(class_1309 attacker) {
        return new class_1282("mob", attacker);
    }
}
