package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657): a profile, an inventory of 36 slots and a game mode. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    public class_1934 gameMode = class_1934.SURVIVAL;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(null, world);
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7337() {
        return gameMode == class_1934.CREATIVE;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.SPECTATOR;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /**
     * retainOwnership is ignored in this stub, unlike PlayerEntity.dropItem, which uses it to
     * record the player as the stack's thrower.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_5775(stack);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
