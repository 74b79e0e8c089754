package net.minecraft;

/** Stand-in for Minecraft 1.20.1's BossBar (class_1259): a name, a percent and its flags. */
public abstract class class_1259 {
    private class_2561 name;
    private float percent = 1.0f;

    protected class_1259(class_2561 name) {
        this.name = name;
    }

    public class_2561 getName() {
        return name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    public float getPercent() {
        return percent;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    public class_1259 method_5406(boolean darkenSky) {
        return this;
    }

    public class_1259 method_5410(boolean dragonMusic) {
        return this;
    }

    public class_1259 method_5411(boolean thickenFog) {
        return this;
    }

    /** Stand-in for BossBar.Color. */
    public enum class_1260 {
        field_5784
    }

    /** Stand-in for BossBar.Style. */
    public enum class_1261 {
        field_5795
    }
}
