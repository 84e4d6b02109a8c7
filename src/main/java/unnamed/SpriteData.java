package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite read from a .raw file: width and height as two big-endian shorts, then one ARGB int
 * per pixel, row by row.
 */
public final class SpriteData {

    public int width;
    public int height;
    public int[] pixels;

    public static SpriteData read(InputStream in) throws IOException {
        if (in == null) {
            // A missing resource is reported the same way as a read error.
            throw new IOException("not found");
        }
        DataInputStream data = new DataInputStream(in);
        try {
            SpriteData sprite = new SpriteData();
            // Both sizes are signed shorts.
            sprite.width = data.readShort();
            sprite.height = data.readShort();
            // For example, a 10 by 4 sprite has 40 ints, or 160 bytes after the 4-byte header.
            sprite.pixels = new int[sprite.width * sprite.height];
            for (int i = 0; i < sprite.pixels.length; i++) {
                sprite.pixels[i] = data.readInt();
            }
            return sprite;
        } finally {
            // The stream is closed on failure as well as on success.
            data.close();
        }
    }

    /** Draws the sprite with its top-left corner at (x, y). */
    public final void draw(Graphics g, int x, int y) {
        // The scan length equals the width because rows are packed with no gap; true makes alpha
        // count.
        g.drawRGB(pixels, 0, width, x, y, width, height, true);
    }
}
