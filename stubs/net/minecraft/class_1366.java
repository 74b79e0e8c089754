package net.minecraft;

/** Stand-in for Minecraft 1.20.1's MeleeAttackGoal (class_1366). */
public class class_1366 extends class_1352 {
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
    }
}
