package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ActiveTargetGoal (class_1400). */
public class class_1400<T extends class_1309> extends class_1352 {
    public final Class<T> targetClass;

    /**
     * mob and checkVisibility are ignored in this stub, while ActiveTargetGoal keeps both.
     */
    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.targetClass = targetClass;
    }
}
