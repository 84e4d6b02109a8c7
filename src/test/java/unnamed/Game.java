package unnamed;

import static org.junit.Assert.assertTrue;

import TigerWoodsPGATOUR07.EASports.GameState;
import TigerWoodsPGATOUR07.EASports.Mobile;
import TigerWoodsPGATOUR07.EASports.Settings;

import java.util.function.BooleanSupplier;

/** The running game, started once in this JVM by MicroEmulator's headless host, and a user's keys. */
final class Game {

    /**
     * These are static because the MIDlet is started only once per JVM; every test shares them.
     */
    static Mobile mobile;
    static GameScreen screen;

    /** Starts the MIDlet if needed and sets it back to the menu alone, with default settings. */
    static synchronized void atMenu() {
        if (mobile == null) {
            // A 240x400 screen is the size the game requires; any other size only shows a message.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
                    Mobile.class.getName()});
            // Mobile and its screen are built on the emulator's thread, so this polls until both
            // exist.
            await(() -> Mobile.getInstance() != null && Mobile.getInstance().screen != null);
            mobile = Mobile.getInstance();
            screen = mobile.screen;
            // Waits for the menu's first paint.
            await(() -> mobile.font.lines.size() > 0);
        }
        // Touch mode is on because the tests send touch codes; in touch mode, hardware keys are
        // ignored.
        screen.touchMode = true;
        // Emptying the whole stack makes each test start from the menu alone.
        screen.popStatesNoEvent(screen.getStateCount());
        // New settings drop whatever an earlier test changed.
        mobile.settings = new Settings();
        // The cursor is reset because pick counts its down presses from the top entry.
        mobile.gameMenu.selected = 0;
        mobile.gameMenu.course = 0;
        screen.pushState(mobile.gameMenu);
    }

    static GameState top() {
        return screen.getTopState();
    }

    static GameSession session() {
        return mobile.controller.gameState;
    }

    /** The text that the top state drew last. */
    static String shown() {
        // Vector.toString gives "[a, b, ...]", which the tests match with startsWith and indexOf.
        return mobile.font.lines.toString();
    }

    /** Presses and releases a key through its touch code, as the on-screen keypad sends it. */
    static void key(int key) {
        down(key);
        up(key);
    }

    static void down(int key) {
        screen.keyPressed(touchCode(key));
    }

    static void up(int key) {
        screen.keyReleased(touchCode(key));
    }

    /**
     * These are parallel arrays: key 8 is fire, -6 and -7 are the soft keys, and the codes match
     * the ones InputRouter's keypad sends.
     */
    private static int touchCode(int key) {
        int[] keys = {1, 6, 2, 5, 8, -6, -7};
        int[] codes = {-313, -314, -315, -316, -317, -318, -319};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return codes[i];
            }
        }
        // An unmapped key fails the test at once.
        throw new IllegalArgumentException("key " + key);
    }

    /** Picks a menu entry: moves down to it from the top and presses FIRE. */
    static void pick(int entry) {
        for (int i = 0; i < entry; i++) {
            key(6);
        }
        key(8);
    }

    /** Starts a round from the menu with Play and waits for its first hole. */
    static void play() {
        pick(0);
        // State 3 is the pause before a hole's first stroke.
        await(() -> top() == mobile.controller && session() != null && session().state == 3);
    }

    /** Tees off: FIRE before the hole, and waits for play. */
    static void teeOff() {
        await(() -> session().state == 3);
        key(8);
        await(() -> session().state == 4);
    }

    static void await(BooleanSupplier condition) {
        // Each wait is limited to 8 seconds and polls every 2 ms.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
