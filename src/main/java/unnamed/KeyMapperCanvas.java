/*
 * Translates touch-screen key codes, which are -301 and below, into the key codes and game actions
 * that GameScreen's key handlers expect. Other codes pass through unchanged.
 */
package unnamed;

/**
 * KeyMapperCanvas extends BaseGameCanvas and maps touch-screen key codes
 * (-301 and below) to key codes and game actions.
 */
public abstract class KeyMapperCanvas extends BaseGameCanvas {

    /**
     * The flag is not stored.
     */
    public KeyMapperCanvas(boolean suppressKeyEvents) {
    }

    public static boolean supportsGameActions() {
        return true;
    }

    /**
     * Always false, so GameScreen's key handlers never return early on this check.
     */
    public static boolean isInputLocked() {
        return false;
    }

    public final int mapKeyCode(int keyCode) {
        // -301 to -310 become the digit key codes 48 to 57; -311 and -312 become 42 and 35; -313
        // to -317 become the game actions UP, DOWN, LEFT, RIGHT and FIRE; -318 to -320 become -6
        // to -8; -444 maps to itself. Any other touch code throws.
        if (keyCode <= -301) {
            switch (keyCode) {
                case -301:
                    return 48;

                case -302:
                    return 49;

                case -303:
                    return 50;

                case -304:
                    return 51;

                case -305:
                    return 52;

                case -306:
                    return 53;

                case -307:
                    return 54;

                case -308:
                    return 55;

                case -309:
                    return 56;

                case -310:
                    return 57;

                case -311:
                    return 42;

                case -312:
                    return 35;

                case -313:
                    return 1;

                case -314:
                    return 6;

                case -315:
                    return 2;

                case -316:
                    return 5;

                case -317:
                    return 8;

                case -318:
                    return -6;

                case -319:
                    return -7;

                case -320:
                    return -8;

                case -444:
                    return -444;
                default:
                    throw new IllegalArgumentException("Invalid TS keycode: " + keyCode);
            }
        } else if (supportsGameActions()) {
            // supportsGameActions returns true, so codes above -301 come back unchanged.
            return keyCode;
        } else {
            return 0;
        }
    }
}
