package unnamed;

import TigerWoodsPGATOUR07.EASports.Texts;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A block of white text: '~' breaks a line, and lines wider than the box wrap at spaces. */
public final class TextBox {

    /** Anchor bit: each line is centred on x (else it starts at x). */
    public static final int HCENTER = 0x200;
    /** Anchor bit: the block is centred on y (else it starts at y). */
    public static final int VCENTER = 0x1000;

    public final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * The line height is taken once, from the fixed font.
     */
    public final int lineHeight = font.getHeight();
    public int width;
    public int height;
    /** The text's lines after breaking and wrapping. */
    public final Vector lines = new Vector();

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the text, broken and wrapped to the box's width as it is set now. */
    public final void setText(StringBuffer text) {
        lines.removeAllElements();
        String[] parts = Texts.split(text.toString(), '~');
        for (int i = 0; i < parts.length; i++) {
            String line = parts[i];
            // This repeats until the rest of the line fits.
            while (font.stringWidth(line) > width) {
                // Back off to the last space that fits, or cut a word that is wider than the box.
                int cut = line.length();
                // Keeping cut above 1 means each pass emits at least one character, so even one
                // very wide character cannot loop forever.
                while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
                    int space = line.lastIndexOf(' ', cut - 1);
                    // The break goes before a space; a space at index 0 is not used, and the cut
                    // shrinks by one character instead.
                    cut = space > 0 ? space : cut - 1;
                }
                lines.addElement(line.substring(0, cut));
                // Trimming drops the space left at the start of the rest.
                line = line.substring(cut).trim();
            }
            // An empty part, as from "~~", still adds an empty line.
            lines.addElement(line);
        }
    }

    /** Draws the lines that fit the box's height, placed on (x, y) by the anchor's bits. */
    public final void draw(Graphics g, int x, int y, int anchor) {
        // Lines below the box's height are not drawn: with height 100 and 20-pixel lines, at most
        // 5 show.
        int count = Math.min(lines.size(), height / lineHeight);
        if ((anchor & VCENTER) != 0) {
            // This moves up by half the height of the lines actually drawn.
            y -= count * lineHeight / 2;
        }
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < count; i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * lineHeight,
                    Graphics.TOP | ((anchor & HCENTER) != 0 ? Graphics.HCENTER : Graphics.LEFT));
        }
    }
}
