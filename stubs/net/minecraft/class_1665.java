package net.minecraft;

/** Stand-in for Minecraft 1.20.1's PersistentProjectileEntity (class_1665): a projectile with damage. */
public abstract class class_1665 extends class_1676 {
    private double damage = 2.0;

    protected class_1665(class_1937 world) {
        super(world);
    }

    public void method_7438(double damage) {
        this.damage = damage;
    }

    public double getDamage() {
        return damage;
    }
}
