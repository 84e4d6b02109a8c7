package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.mobile;
import static unnamed.Game.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsWithTheMenuOnTheStackAndPaintsIt() throws Exception {
        Game.atMenu();
        assertEquals(1, screen.getStateCount());
        assertEquals(mobile.gameMenu, screen.getTopState());

        Image frame = Image.createImage(240, 400);
        Graphics painted = screen.graphics;
        screen.graphics = frame.getGraphics();
        int[] pixel = new int[1];
        Game.await(() -> {
            frame.getRGB(pixel, 0, 240, 2, 60, 1, 1);
            return (pixel[0] & 0xFFFFFF) == 0x2E7D32;
        });
        Thread.sleep(100);
        screen.graphics = painted;
        frame.getRGB(pixel, 0, 240, 12, 91, 1, 1);
        assertEquals("the selected entry's bar", 0, pixel[0] & 0xFFFFFF);
    }
}
