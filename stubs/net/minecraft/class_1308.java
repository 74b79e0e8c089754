package net.minecraft;

/** Stand-in for Minecraft 1.20.1's MobEntity (class_1308): goal selectors filled by initGoals, a target and an ambient sound. */
public abstract class class_1308 extends class_1309 {
    private static final class_3414 AMBIENT = class_3414.method_47908(new class_2960("minecraft", "generic_ambient"));

    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    private boolean aiDisabled;
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean isAiDisabled() {
        return aiDisabled;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1309 getTarget() {
        return target;
    }

    protected class_3414 method_5994() {
        // Returns a generic sound, where Minecraft's mob returns none.
        return AMBIENT;
    }

    /** Makes its ambient sound every 80 ticks. */
    @Override
    public void method_5773() {
        super.method_5773();
        // Plays on a fixed period, where Minecraft plays at random intervals.
        if (field_6012 % 80 == 0) {
            playOwnSound(method_5994());
        }
    }
}
