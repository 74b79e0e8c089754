package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Direction (class_2350): the four horizontal directions. */
public enum class_2350 {
    field_11043(0, -1, class_2351.field_11051),
    field_11035(0, 1, class_2351.field_11051),
    field_11034(1, 0, class_2351.field_11048),
    field_11039(-1, 0, class_2351.field_11048);

    final int dx;
    final int dz;
    private final class_2351 axis;

    class_2350(int dx, int dz, class_2351 axis) {
        this.dx = dx;
        this.dz = dz;
        this.axis = axis;
    }

    public class_2351 method_10166() {
        return axis;
    }

    /** Stand-in for Direction.Axis: X, Y and Z. */
    public enum class_2351 {
        field_11048, field_11052, field_11051
    }
}
