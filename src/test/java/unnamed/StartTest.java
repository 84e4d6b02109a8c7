/*
 * Checks the first screen by painting it into an off-screen 240x400 image and reading pixels back,
 * and checks the message shown for any other display size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.mobile;
import static unnamed.Game.screen;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    /** What the host shows of the screen, which it takes through paint. */
    static int shownPixel(int x, int y) {
        Image frame = Image.createImage(240, 400);
        screen.paint(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 240, x, y, 1, 1);
        // The mask drops the alpha byte, so only RGB is compared.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void startsWithTheMenuOnTheStackAndShowsIt() {
        Game.atMenu();
        assertEquals(1, screen.getStateCount());
        assertEquals(mobile.gameMenu, screen.getTopState());
        Game.await(() -> shownPixel(2, 60) == 0x2E7D32);
        assertEquals("the selected entry's bar", 0, shownPixel(12, 91));
    }

    @Test
    public void aDisplayOtherThan240x400IsToldToThePlayer() {
        Game.atMenu();
        screen.sizeChanged(176, 208);
        // Game.shown prints the Vector of wrapped lines, hence the brackets; restoring 240x400
        // brings the menu back.
        Game.await(() -> Game.shown().equals("[This game needs a 240x400 screen.]"));
        screen.sizeChanged(240, 400);
        Game.await(() -> Game.shown().startsWith("[Play, "));
    }
}
