package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas with its touch layer: touch mode is on where the device has pointer events;
 * presses, releases and drags are queued and then handed to the on-screen control under them.
 */
public abstract class BaseGameCanvas extends GameCanvas {

    /** On: only the on-screen controls' codes are taken as keys. */
    public boolean touchMode;
    /** The on-screen controls, laid out by InputRouter.update. */
    public final Vector controls = new Vector();

    /** Queued touches: {x, y, flags}. */
    private final Vector touches = new Vector();
    private UiEvent pressedControl;

    public BaseGameCanvas() {
        // false: key events still reach keyPressed and keyReleased.
        super(false);
        touchMode = hasPointerEvents();
    }

    public abstract void drawState(Graphics g, UiEvent ctl);

    public abstract boolean handleControl(UiEvent ctl, short flags);

    public abstract boolean dispatchEvent(int code, boolean flag);

    protected void pointerPressed(int x, int y) {
        queueTouch(x, y, UiEvent.PRESSED);
    }

    protected void pointerReleased(int x, int y) {
        queueTouch(x, y, UiEvent.RELEASED);
    }

    protected void pointerDragged(int x, int y) {
        queueTouch(x, y, UiEvent.DRAGGED);
    }

    private void queueTouch(int x, int y, int flags) {
        if (touchMode) {
            // Vector.addElement locks the vector itself, the monitor the readers take. Touches
            // arriving while touchMode is off are dropped.
            touches.addElement(new int[] {x, y, flags});
        }
    }

    /** True while a press or a release waits in the queue. */
    public final boolean isTouchActive() {
        synchronized (touches) {
            for (int i = 0; i < touches.size(); i++) {
                // Drags alone do not count as activity.
                if (((int[]) touches.elementAt(i))[2] != UiEvent.DRAGGED) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Takes the first queued touch, unless its flags are among those to keep.
     *
     * @param keep The flags of the touches to leave in the queue.
     * @return The first touch's flags; 0 when the queue is empty.
     */
    public final int pollTouch(int keep) {
        synchronized (touches) {
            if (touches.isEmpty()) {
                return 0;
            }
            int flags = ((int[]) touches.firstElement())[2];
            // A touch whose flags are in keep stays at the head and holds back every touch behind
            // it.
            if ((flags & keep) == 0) {
                touches.removeElementAt(0);
            }
            return flags;
        }
    }

    /**
     * Hands each queued press and release to the control under it (a release to the control
     * that was pressed), and a touch on no control to dispatchEvent with its position as
     * (x << 16 | y).
     */
    public final void processTouch() {
        while (true) {
            int[] touch;
            // The lock covers only taking the head, so handlers run while the event thread can
            // still queue touches.
            synchronized (touches) {
                if (touches.isEmpty()) {
                    return;
                }
                touch = (int[]) touches.firstElement();
                touches.removeElementAt(0);
            }
            short flags = (short) touch[2];
            if (flags == UiEvent.DRAGGED) {
                continue;
            }
            UiEvent ctl = null;
            // Where controls overlap, the first in list order takes the touch.
            for (int i = 0; i < controls.size() && ctl == null; i++) {
                UiEvent control = (UiEvent) controls.elementAt(i);
                if (control.contains(touch[0], touch[1])) {
                    ctl = control;
                }
            }
            // A release goes to the control that took the press, even after the finger has moved
            // off it. A release with no pressed control goes to the control under it.
            if (flags == UiEvent.PRESSED) {
                pressedControl = ctl;
            } else if (flags == UiEvent.RELEASED && pressedControl != null) {
                ctl = pressedControl;
                pressedControl = null;
            }
            if (ctl != null) {
                handleControl(ctl, flags);
            } else {
                // Fits only for non-negative x and 0 <= y < 65536: (30,200) packs to 30 * 65536 +
                // 200 = 1966280. The flag is true for a press, false for a release.
                dispatchEvent(touch[0] << 16 | touch[1], flags == UiEvent.PRESSED);
            }
        }
    }

    public final void drawTouchControls(Graphics g) {
        if (touchMode) {
            for (int i = 0; i < controls.size(); i++) {
                drawState(g, (UiEvent) controls.elementAt(i));
            }
        }
    }
}
