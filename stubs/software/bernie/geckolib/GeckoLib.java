package software.bernie.geckolib;

/** Stand-in for GeckoLib 4's GeckoLib: nothing needs setting up on the stand-in. */
public final class GeckoLib {
    public static void initialize() {
    }
}
