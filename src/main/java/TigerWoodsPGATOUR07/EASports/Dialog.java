package TigerWoodsPGATOUR07.EASports;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.TextBox;

/**
 * A message over the menu's scene. A soft key or FIRE dismisses it: it pops itself with the code
 * it was entered with, which the state beneath receives as its ENTER code.
 */
public final class Dialog implements GameState {

    private int title;
    private int message;
    private int leftKey;
    private int rightKey;
    /**
     * The ENTER code of the last push, handed back on the pop: pushed with 30, the dialog returns
     * 30 to the state beneath.
     */
    private int code;

    /**
     * @param title Text id of the title.
     * @param message Text id of the message.
     * @param leftKey Text id of the left soft key's label.
     * @param rightKey Text id of the right soft key's label.
     */
    public void setup(int title, int message, int leftKey, int rightKey) {
        this.title = title;
        this.message = message;
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    public boolean handleMessage(MIDlet midlet, int messageType, int key, Object data) {
        Mobile mobile = (Mobile) midlet;
        switch (messageType) {
            case 257:
                // -6 and -7 are the soft keys and 8 is FIRE. Other keys are swallowed, since the
                // message returns true either way.
                if (key == -6 || key == -7 || key == 8) {
                    mobile.screen.popStateWithCode(code);
                }
                return true;

            case 65530:
                Graphics g = (Graphics) data;
                // The scene goes first so the black 220x140 box at (10,130) lies over it;
                // (120,200) is the box's middle.
                mobile.gameMenu.scene.draw(mobile, g);
                g.setColor(0);
                g.fillRect(10, 130, 220, 140);
                mobile.font.setSize(200, 140);
                // '~' breaks the line, so two of them leave a blank line between title and
                // message.
                mobile.font.setText(mobile.texts.get(title).append('~').append('~').append(mobile.texts.get(message)));
                mobile.font.draw(g, 120, 200, TextBox.HCENTER | TextBox.VCENTER);
                mobile.drawSoftKeys(g, leftKey, rightKey, true);
                return true;

            case 65531:
                code = key;
                return true;

            case 65535:
                mobile.screen.markTransitionPending();
                return true;

            default:
                return true;
        }
    }
}
