package TigerWoodsPGATOUR07.EASports;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.GameStateController;
import unnamed.LoadingScreen;
import unnamed.TextBox;

/**
 * The MIDlet: creates the game's screen, its states and shared objects, and starts with the game
 * menu on the screen's state stack.
 */
public class Mobile extends MIDlet {

    private static Mobile instance;

    public GameScreen screen;
    public TextBox font;
    public Texts texts;
    public Settings settings;
    public GameMenu gameMenu;
    public LoadingScreen loadingScreen;
    public Dialog dialog;
    /** The one controller of a round, which the menu pushes. */
    public GameStateController controller;

    /** True until the intro of a round started with code 9 has been shown. */
    public boolean introPending = true;
    /** GameScreen drops key events while this is not 0. */
    public int keyLockState;

    public Mobile() {
        // Set here, so getInstance returns null until the MIDlet has been constructed.
        instance = this;
    }

    public static Mobile getInstance() {
        return instance;
    }

    protected void startApp() {
        // startApp also runs on each resume; the check builds the objects and pushes the menu
        // once, so a resume pushes no second menu.
        if (screen == null) {
            texts = new Texts("/texts.txt");
            font = new TextBox();
            settings = new Settings();
            gameMenu = new GameMenu();
            loadingScreen = new LoadingScreen();
            dialog = new Dialog();
            controller = new GameStateController();
            screen = new GameScreen(this, 30);
            screen.pushState(gameMenu);
        }
        // Done on every start, so the screen is shown again after a resume.
        Display.getDisplay(this).setCurrent(screen);
    }

    /** The screen's hideNotify and showNotify pause and resume the top state. */
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (screen != null) {
            // Event type 1: LEAVE to the top state, then the stack is cleared and the loop idles.
            screen.dispatchKeyEvent(1, 0);
        }
    }

    /** Converts a length between unit 0 (yards) and unit 1 (metres). */
    public int convert(int value, int fromUnit, int toUnit) {
        if (fromUnit == toUnit) {
            return value;
        }
        // A yard is 0.9144 m and integer division truncates: 100 yards gives 91 m, and 91 m gives
        // 99 yards. Values above about 214,000 overflow the int product.
        return fromUnit == 0 ? value * 9144 / 10000 : value * 10000 / 9144;
    }

    /**
     * Draws the soft keys' labels in the bottom corners.
     *
     * @param left Text id of the left soft key, -1 for none.
     * @param right Text id of the right soft key, -1 for none.
     * @param bar True to draw a black bar behind the labels.
     */
    public void drawSoftKeys(Graphics g, int left, int right, boolean bar) {
        if (bar) {
            g.setColor(0);
            // One line plus 4 pixels tall, flush with the bottom of the 400-pixel screen; the
            // labels sit 2 pixels above it and 4 in from each side.
            g.fillRect(0, 400 - font.lineHeight - 4, 240, font.lineHeight + 4);
        }
        g.setColor(0xFFFFFF);
        g.setFont(font.font);
        if (left != -1) {
            g.drawString(texts.get(left).toString(), 4, 398, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right != -1) {
            g.drawString(texts.get(right).toString(), 236, 398, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /** Drawn last each frame: tells the player when the display is not the 240x400 the game needs. */
    public void drawOverlay(Graphics g) {
        if (screen.sizeMismatch) {
            g.setColor(0x800000);
            // Three lines tall, with the text starting one line down.
            g.fillRect(0, 0, 240, font.lineHeight * 3);
            font.setSize(230, 400);
            font.setText(texts.get(138));
            font.draw(g, 120, font.lineHeight, TextBox.HCENTER);
        }
    }
}
