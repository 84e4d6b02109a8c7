package unnamed;

import javax.microedition.lcdui.Graphics;

/** An on-screen control: its id, its bounds, the code it sends and its label. */
public final class UiEvent {

    /** Touch flags. */
    public static final short PRESSED = 1;
    /**
     * Flags are separate bits: 1, 2 and 4.
     */
    public static final short RELEASED = 2;
    public static final short DRAGGED = 4;

    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    /** The key code the control sends. */
    public int code;
    public String label;

    public UiEvent(int id, int x, int y, int width, int height, int code, String label) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.code = code;
        this.label = label;
    }

    public final boolean contains(int px, int py) {
        // The right and bottom edges are excluded: x 90 with width 60 covers 90 to 149.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Draws the control's frame and its label. */
    public final void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        // drawRect covers width + 1 pixels, hence the minus one.
        g.drawRect(x, y, width - 1, height - 1);
        // The label is centred vertically using the Graphics object's current font.
        g.drawString(label, x + width / 2, y + (height - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public static String eventName(short flags) {
        // Any flag that is neither PRESSED nor RELEASED is named "dragged".
        return flags == PRESSED ? "pressed" : flags == RELEASED ? "released" : "dragged";
    }
}
