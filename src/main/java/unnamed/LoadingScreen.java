/*
 * Shows a progress screen while a LoadTask runs, then moves on when the task ends. Entry starts
 * the task and loads the font and line sprite. Each per-frame update polls the progress and
 * replaces this state with a dialog on failure, on completion or after the deadline. Each paint
 * draws a band whose message depends on the task's state. Leaving with data other than 200 cancels
 * the task and frees the sprite. loadStatus records which message was last drawn and decides
 * whether abort and soft keys are offered.
 */
package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;
import TigerWoodsPGATOUR07.EASports.GameState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class LoadingScreen implements GameState, GameEventHandler {

    /**
     * 0 until the first paint after a load starts, then 1 while waiting, 2 at 99 percent and 3
     * otherwise.
     */
    private byte loadStatus;
    public static boolean loadingActive = false;

    public TextBox font;
    public LoadTask loader;
    public SpriteData lineSprite;

    public int screenWidth;
    public int screenHeight;
    /**
     * Number of dots shown. Each paint cycles it 1, 2, 3, 1, because 3 % 3 is 0 before the
     * increment.
     */
    public byte dotIndex = 1;
    public String dots = "...";
    public StringBuffer messageBuffer = new StringBuffer();

    public LoadingScreen() {
        // Matches the 240 by 400 clip that GameScreen paints with.
        this.screenWidth = 240;
        this.screenHeight = 400;
    }

    /** Loads the font and the line sprite if they are not loaded yet. */
    private void loadResources() {
        if (font == null) {
            font = Mobile.getInstance().font;
        }

        if (lineSprite == null) {
            lineSprite = (SpriteData) ResourceManager.load(ResourceManager.graphicsPack, "sk_line.raw");
        }
    }

    /** Releases sprite resources. **/
    private void releaseResources() {
        if (lineSprite != null) {
            ResourceManager.unload(lineSprite);
            lineSprite = null;
        }
    }

    /**
     * State controller for LoadingScreen, handles keys, and goes through update and drawing stages.
     *
     * <p>This method processes various message types such as key events, painting, and state transitions.
     */
    public final boolean handleMessage(MIDlet midlet, int messageType, int keyCode, Object data) {

        Mobile mobile = (Mobile) midlet;

        switch (messageType) {
            case 257:
                // Ignore as we're just gonna wait
                return true;

            case 258:
                return handleKeyAction(mobile, keyCode);

            case 65530:
                drawLoading(mobile, (Graphics) data);
                return true;

            case 65531:
                // Lazily load resources and start the load task
                if (loader == null || !loader.isRunning()) {
                    // A task that is still running is kept, so entering again during a load does
                    // not restart it.
                    loadResources();
                    loader = new LoadTask();

                    if (loader == null) {
                        mobile.dialog.setup(5, 320, 19, 0);
                        mobile.screen.pushState(mobile.dialog, 22);
                        return false;
                    }

                    loadStatus = 0;
                    // The entry code and data are handed to the task as they arrive.
                    loader.start(keyCode, data);
                }
                return true;

            case 65532:
                // data must be an Integer; the default pop parameter is 0, so ordinary pops cancel
                // the task.
                if (((Integer) data).intValue() != 200) {
                    loader.cancel();
                    loader = null;
                    releaseResources();
                }
                return true;

            case 65533:
                return true;

            case 65534:
                return true;

            case 65535:
                updateLoading(mobile);
                return true;

            default:
                return true;
        }
    }

    private boolean handleKeyAction(Mobile mobile, int keyCode) {
        switch (keyCode) {
            case -8:
                return true;

            case -7:
                // Abort the load task by popping back
                if (loadStatus != 2) {
                    // Abort is withheld once the 99 percent message has been drawn.
                    loader.cancel();
                    mobile.screen.popTopState();
                }
                return true;

            default:
                return false;
        }
    }

    private void drawLoading(Mobile mobile, Graphics g) {
        if (loader == null) {
            return;
        }

        int progress;
        try {
            // Negative progress is a failure, which updateLoading handles, so nothing is drawn.
            if ((progress = loader.getProgress()) < 0) {
                return;
            }

            int heightCenter = screenHeight >> 1;

            PaintFlags.fullRedraw = true;

            // Draw the background
            mobile.gameMenu.scene.draw(mobile, g);

            messageBuffer.setLength(0);

            // The band is four text lines tall with 4 pixels of margin each side. With a line
            // height of 12 it is 48, so the black rectangle spans y 172 to 228 around the centre
            // 200, and the line sprite is drawn at both edges.
            int bandHeight = font.lineHeight << 2;

            // Draw the loading band
            g.setColor(0, 0, 0);
            g.fillRect(0, heightCenter - (bandHeight >> 1) - 4, screenWidth, bandHeight + 8);

            lineSprite.draw(g, 0, heightCenter - (bandHeight >> 1) - 4);
            lineSprite.draw(g, 0, heightCenter + (bandHeight >> 1) + 4);
            dotIndex %= dots.length();
            dotIndex++;

            if (loader.isWaiting()) {
                loadStatus = 1;
                // Message parts are joined with '~' separators before the text is set on the text
                // box.
                messageBuffer.append(mobile.texts.get(354)).append('~').append(dots.substring(0, dotIndex));
            } else if (progress == 99) {
                loadStatus = 2;
                messageBuffer.append(mobile.texts.get(426)).append('~').append(dots.substring(0, dotIndex)).append('~')
                        .append(mobile.gameMenu.scene.name);
            } else {
                // Still loading
                loadStatus = 3;
                messageBuffer.append(mobile.texts.get(225)).append('~').append(dots.substring(0, dotIndex)).append('~')
                        .append(mobile.gameMenu.scene.name).append('~').append(progress).append('%');
            }

            font.setSize(screenWidth - 20, screenHeight);
            font.setText(messageBuffer);
            font.draw(g, screenWidth >> 1, heightCenter, TextBox.HCENTER | TextBox.VCENTER);

            if (loadStatus != 2) {
                // Soft keys are hidden at status 2, matching the key handler that no longer aborts
                // then.
                mobile.drawSoftKeys(g, -1, 294, false);
            }

        } catch (Exception e) {
        }
    }

    public final boolean isLoadingActive(Mobile mobile) {
        return loadStatus != 0 && mobile.screen.getTopState() == this;
    }

    private void updateLoading(Mobile mobile) {

        if (loader == null) {
            return;
        }

        int progress;

        // Negative progress means the load failed
        if ((progress = loader.getProgress()) < 0) {
            // This state is popped first. Progress -3 gets its own dialog setup and push code 38;
            // other failures push with code 0.
            mobile.screen.popTopState();

            int target = 0;
            if (progress == -3) {
                mobile.dialog.setup(5, 320, 19, 4);
                target = 38;
            } else {
                mobile.dialog.setup(5, 296, 19, 19);
            }

            mobile.screen.pushState(mobile.dialog, target);
            return;
        }

        // 100% loaded
        if (progress == 100) {
            // Finalize and go
            loader.finish();
            // At 100 the task is finished and the scene is told it has loaded. A dialog then
            // replaces this state before the round is prepared and begun.
            mobile.gameMenu.scene.onLoaded(mobile);
            mobile.screen.popTopState();

            mobile.dialog.setup(6, 295, 19, 0);
            mobile.screen.pushState(mobile.dialog, 0);

            mobile.settings.prepareRound();
            mobile.settings.beginRound();
            return;
        }

        // Timeout when delayed
        if (loader.isRunning() && loader.deadline != -1L && loader.deadline < System.currentTimeMillis()) {
            // Reached when a running task has a deadline other than -1 that has passed. The task
            // is finished, the failure dialog replaces this state, and the scene still updates
            // below.
            loader.finish();

            mobile.screen.popTopState();
            mobile.dialog.setup(5, 296, 19, 19);
            mobile.screen.pushState(mobile.dialog, 0);
        }

        // Update the background scene
        mobile.gameMenu.scene.update(mobile);
    }
}
