package unnamed;

/** Paint hints shared between the states. */
public final class PaintFlags {

    /** Set by a state that repaints the whole screen this frame. */
    public static boolean fullRedraw;
}
