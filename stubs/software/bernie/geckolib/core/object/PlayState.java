package software.bernie.geckolib.core.object;

/** Stand-in for GeckoLib 4's PlayState. */
public enum PlayState {
    CONTINUE, STOP
}
