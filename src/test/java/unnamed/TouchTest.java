/*
 * Sends pointer taps onto the keypad's areas and checks they arrive as keys, while hardware keys
 * count only with touch mode off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.await;
import static unnamed.Game.mobile;
import static unnamed.Game.screen;
import static unnamed.Game.session;
import static unnamed.Game.top;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TouchTest {

    static void tap(int x, int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    @Test
    public void keypadTapsReachTheTopStateAsKeysWhileHardwareKeysAreIgnored() {
        Game.atMenu();
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        assertEquals(0, mobile.gameMenu.selected);
        // (120, 385) lies in the down control's box, 60 by 30 at (90, 370); (120, 315) lies in the
        // up control's box at (90, 300).
        tap(120, 385);
        await(() -> mobile.gameMenu.selected == 1);
        tap(120, 315);
        await(() -> mobile.gameMenu.selected == 0);

        Game.play();
        // (210, 385) is in the right soft key, which leaves the round for the menu.
        tap(210, 385);
        await(() -> top() == mobile.gameMenu);
    }

    @Test
    public void withTouchModeOffAHardwareKeyReachesTheStateByItsGameAction() {
        Game.atMenu();
        screen.touchMode = false;
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        assertEquals(1, mobile.gameMenu.selected);
    }

    @Test
    public void aTapOnTheRoundsOwnControlReachesTheSession() {
        Game.atMenu();
        Game.play();
        await(() -> screen.controls.contains(session().button));
        // y 265 is above every keypad control, the highest of which starts at 300, so no keypad
        // control can take this tap.
        tap(195, 265);
        await(() -> session().state == 4);
    }
}
