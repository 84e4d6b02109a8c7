package unnamed;

import TigerWoodsPGATOUR07.EASports.GameState;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen keypad (control ids below 2000): each control sends its touch code through
 * GameScreen's keyPressed and keyReleased, which KeyMapperCanvas maps to a key.
 */
public final class InputRouter {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static InputRouter instance;

    /** Soft keys in the bottom corners (their labels are the soft keys' own), arrows and fire. */
    private final UiEvent[] keypad = {
        new UiEvent(0, 0, 370, 60, 30, -318, ""),
        new UiEvent(1, 180, 370, 60, 30, -319, ""),
        new UiEvent(2, 90, 300, 60, 30, -313, "^"),
        new UiEvent(3, 30, 335, 60, 30, -315, "<"),
        new UiEvent(4, 90, 335, 60, 30, -317, "o"),
        new UiEvent(5, 150, 335, 60, 30, -316, ">"),
        new UiEvent(6, 90, 370, 60, 30, -314, "v"),
    };

    public static InputRouter getInstance() {
        if (instance == null) {
            instance = new InputRouter();
        }
        return instance;
    }

    /** Lays out the screen's controls for its top state: the keypad, and a round's own control. */
    public final void update() {
        GameScreen screen = GameScreen.instance;
        // The list is rebuilt from empty on each call, so with touch mode off the screen has no
        // controls at all.
        screen.controls.removeAllElements();
        if (!screen.touchMode) {
            return;
        }
        // These touch codes are the ones Game.touchCode sends in the tests: -317 is fire, and -318
        // and -319 are the left and right soft keys.
        for (int i = 0; i < keypad.length; i++) {
            screen.controls.addElement(keypad[i]);
        }
        GameState top = screen.getTopState();
        if (top instanceof GameStateController) {
            GameSession session = ((GameStateController) top).gameState;
            // Only a round in state 3 or 4 adds its own control; otherwise only the keypad is
            // listed.
            if (session != null && (session.state == 3 || session.state == 4)) {
                screen.controls.addElement(session.button);
            }
        }
    }

    public final boolean drawControl(Graphics g, UiEvent ctl) {
        ctl.draw(g);
        // A control always counts as drawn.
        return true;
    }

    /** Sends the control's touch code as a key press or release. */
    public final boolean processControl(UiEvent ctl, short flags) {
        // Any flag other than PRESSED, DRAGGED included, is sent as a release.
        if (flags == UiEvent.PRESSED) {
            GameScreen.instance.keyPressed(ctl.code);
        } else {
            GameScreen.instance.keyReleased(ctl.code);
        }
        return true;
    }

    /** A touch on no control: the keypad has nothing there. */
    public final boolean dispatchEvent(int code, boolean flag) {
        // Returning false leaves the touch unhandled.
        return false;
    }
}
