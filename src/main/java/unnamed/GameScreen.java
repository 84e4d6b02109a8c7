package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;
import TigerWoodsPGATOUR07.EASports.GameState;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/**
 * Owns the state stack and runs the game loop on its own thread; states talk to it through
 * handleMessage codes 65530 (paint) to 65535 (per-frame update).
 */
public final class GameScreen extends KeyMapperCanvas implements Runnable, GameEventHandler {

    public Graphics graphics;
    public boolean sizeMismatch = false;
    public static boolean inputBlocked = false;

    // Stack of game states (activities/scenes)
    public Stack stateStack = new Stack();

    public Mobile mobile;

    // Current state tracking
    public boolean transitionPending;
    private boolean updatePending = true;
    private GameState currentState; // State painted each frame

    // Timing
    public boolean suspended;
    /**
     * Milliseconds since the previous update, capped at 1000 by updateFrameTime.
     */
    public static int frameTime;
    public long frameStart;
    public static long lastFrameTime;
    public static long currentTime;

    /**
     * Shared default parameter for pushes and pops that pass no explicit argument.
     */
    public static final Integer zeroArg = new Integer(0);
    public static GameScreen instance;
    public static int clipX, clipY, clipWidth, clipHeight;

    public GameState topState;

    /**
     * GameScreen constructor initializes the main GameScreen class of the game.
     *
     * @param mobile The MIDLET instance.
     * @param targetFps Requested frame rate; clamped to at least 30 but not used further.
     */
    public GameScreen(Mobile mobile, int targetFps) {
        super(false);
        setFullScreenMode(true);

        this.mobile = mobile;

        // The clamped value is never read again, so the loop timing below does not depend on it.
        targetFps = Math.max(30, targetFps);
        updatePending = true;

        graphics = getGraphics();

        frameStart = System.currentTimeMillis();
        lastFrameTime = frameStart;
        suspended = false;
        DebugLog.logValue("suspend", suspended ? 1 : 0);

        // Setup thread
        GameScreen.instance = this;
        // The thread is started before the constructor returns, so run() may see fields assigned
        // after this point only if they are set before it first reads them.
        Thread t = new Thread(this);
        t.start();
    }

    /** Called by the system every repaint cycle, and by flushGraphics: shows the off-screen buffer. */
    public final void paint(Graphics g) {
        super.paint(g);
    }

    public final void run() {
        // Main game loop
        while (true) {
            try {
                // While suspended the loop only polls every 60 ms; showNotify clears the flag.
                if (suspended) {
                    try {
                        Thread.sleep(60L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    frameStart = System.currentTimeMillis();

                    // dispatchKeyEvent clears this on event type 1, so no update or paint happens
                    // until requestUpdate or updateTopState sets it again.
                    if (updatePending) {
                        inputBlocked = false;
                        if (processInput()) {
                            updateFrameTime();
                            updateStates();
                            // A state is painted only after it has called markTransitionPending
                            // during its update, so a freshly pushed state is not drawn before its
                            // first update.
                            if (transitionPending && currentState != null) {
                                graphics.setClip(0, 0, 240, 400);
                                // Painting goes to currentState, the state cached during the
                                // update, not to whatever is on top of the stack now.
                                currentState.handleMessage(mobile, 65530, 0, graphics);
                                drawTouchControls(graphics);
                                Mobile.getInstance().drawOverlay(graphics);
                                flushGraphics();
                            }
                        }
                    }

                    // Aim for 60 ms per frame, sleeping at least 30 ms
                    long delay = Math.max(30L, 60L - (System.currentTimeMillis() - frameStart));
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Throwable t) {
                System.out.println(t);
                t.printStackTrace();
                return;
            }
        }
    }

    // Runs one update of the top state
    private void updateStates() {
        updateTopState();
    }

    private void updateTopState() {
        if (!stateStack.empty()) {
            // Peeked, not popped: the state stays on the stack while it updates.
            GameState state = (GameState) stateStack.peek();
            state.handleMessage(mobile, 65535, 0, zeroArg);

            // The state may have changed the stack already
            if (!stateStack.empty()) {
                // Re-peeks because the update may have pushed or popped states; the new top is
                // cached only if a transition is pending.
                cacheCurrentState((GameState) stateStack.peek());
            }
        }
        updatePending = true;
    }

    /** Called by system on size change, causes clipped displays if size incorrect. */
    public final void sizeChanged(int newWidth, int newHeight) {
        // Only a 240x400 display is accepted; other sizes set the flag and leave the clip
        // unchanged.
        if (newWidth == 240 && newHeight == 400) {
            sizeMismatch = false;
            graphics.setClip(0, 0, 240, 400);
        } else {
            sizeMismatch = true;
        }
    }

    /** Dispatch key events to the current state. */
    public final synchronized boolean dispatchKeyEvent(int eventType, int keyState) {

        if (stateStack.empty()) {
            return false;
        }

        GameState state = (GameState) stateStack.peek();

        switch (eventType) {
            case 0:
                return false;

            case 1:
                // Event type 1 sends LEAVE to the top state and then empties the whole stack,
                // whether or not the state accepted.
                updatePending = false;
                state.handleMessage(this.mobile, 65532, keyState, null);
                clearStates();
                return false;

            case 2:
                state.handleMessage(this.mobile, 65533, keyState, null);
                return false;

            case 3:
                state.handleMessage(this.mobile, 65534, keyState, null);
                return false;

            //includes: 257 (pressed), 258 (released)
            default:
                Mobile current = Mobile.getInstance();

                boolean processed = false;
                if (eventType == 257 || eventType == 258) {

                    // Key events are ignored while the key lock is set
                    if (current.keyLockState != 0) {
                        processed = false;
                    } else {
                        processed = state.handleMessage(this.mobile, eventType, keyState, null);
                    }
                } else {
                    processed = state.handleMessage(this.mobile, eventType, keyState, null);
                }

                // Caches the state that received the event, which may no longer be on top if its
                // handler changed the stack.
                cacheCurrentState(state);
                return processed;
        }
    }

    /**
     * Pushes a new game state onto the state stack with code 0 and parameter GameScreen.zeroArg.
     *
     * @param state GameState to be added to the stack.
     * @return True if the push was successful, false otherwise.
     */
    public final boolean pushState(GameState state) {
        return pushState(state, 0, zeroArg);
    }

    /**
     * Pushes a new game state onto the state stack with a transition code and
     * default transition parameter.
     *
     * @param state GameState to be added to the stack.
     * @param transitionCode Code passed to the states.
     * @return True if the push was successful, false otherwise.
     */
    public final boolean pushState(GameState state, int transitionCode) {
        return pushState(state, transitionCode, zeroArg);
    }

    /**
     * Pushes a new game state onto the state stack with a transition code and parameter.
     *
     * <p>Sends LEAVE message to previous state, if accepted, sends ENTER to the new state.
     *
     * @param state GameState to be added to the stack.
     * @param transitionCode Code passed to the states.
     * @param transitionParam Additional parameter passed to the states.
     * @return True if the push was successful, false otherwise.
     */
    public final boolean pushState(GameState state, int transitionCode, Object transitionParam) {

        // LEAVE (65532) goes to the current top first; if it refuses, the new state gets no ENTER
        // (65531) and is not pushed.
        GameState previous = null;
        boolean accepted = false;
        boolean pushed = false;

        if (!stateStack.empty()) {
            previous = (GameState) stateStack.peek();
            accepted = previous.handleMessage(mobile, 65532, transitionCode, transitionParam);
        }

        if (previous == null || accepted) {
            accepted = state.handleMessage(mobile, 65531, transitionCode, transitionParam);

            // The new state is pushed only if it accepts ENTER; on refusal the previous state has
            // already left and stays on the stack.
            if (accepted && stateStack.push(state) != null) {
                pushed = true;
            }
        }

        return pushed;
    }

    /**
     * Pops the current state off the stack with the given transition code and parameter.
     *
     * @param transitionCode Code passed to the states.
     * @param transitionParam Additional parameter passed to the states.
     * @return True if the pop was successful and the new top state accepted, false otherwise.
     */
    public final boolean popState(int transitionCode, Object transitionParam) {

        // Clears the paint flag so the next frame is not painted until the new top marks itself
        // again.
        transitionPending = false;

        if (stateStack.empty()) {
            return false;
        } else {
            // Send LEAVE message to current state
            GameState state = (GameState) stateStack.peek();
            if (!state.handleMessage(mobile, 65532, transitionCode, transitionParam)) {
                return false;
            } else {
                // The state is popped once it accepts LEAVE; if the revealed state then refuses
                // ENTER the pop stays done but false is returned.
                stateStack.pop();

                // Send ENTER message to new top state
                if (!stateStack.empty()) {
                    state = (GameState) stateStack.peek();
                    if (!state.handleMessage(mobile, 65531, transitionCode, transitionParam)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Pops the current state off the stack with default transition code of 0 and transition parameter.
     *
     * @return True if the pop was successful, false otherwise.
     */
    public final boolean popTopState() {
        return popState(0, zeroArg);
    }

    /**
     * Pops the current state off the stack with a given transition code.
     *
     * @param transitionCode Code passed to the states.
     * @return True if the pop was successful, false otherwise.
     */
    public final boolean popStateWithCode(int transitionCode) {
        return popState(transitionCode, zeroArg);
    }

    /**
     * Pops up to count states, sending LEAVE only, never ENTER to the revealed state; stops and
     * returns false at the first refusal or when the stack runs out, leaving earlier pops in
     * place.
     */
    private boolean popStates(int count, int transitionCode, Object transitionParam) {
        for (int i = 0; i < count; i++) {
            if (stateStack.empty()) {
                return false;
            } else {

                // Send LEAVE message to current state
                GameState state = (GameState) stateStack.peek();
                if (!state.handleMessage(mobile, 65532, transitionCode, transitionParam)) {
                    return false;
                }

                stateStack.pop();
            }
        }
        return true;
    }

    public final boolean popStatesNoEvent(int count) {
        return popStates(count, 0, zeroArg);
    }

    /**
     * Requests an update cycle for the game screen.
     *
     * @param popCount Ignored.
     */
    public final void requestUpdate(int popCount) {
        updatePending = true;
    }

    public static int getFrameTime() {
        return frameTime;
    }

    private void updateFrameTime() {
        currentTime = System.currentTimeMillis();
        frameTime = (int) (currentTime - lastFrameTime);
        lastFrameTime = currentTime;

        // Handle any unexpected gaps in frame time
        if (frameTime > 2600) {
            showNotify();
        }
        frameTime = Math.min(1000, frameTime);
    }

    /**
     * Returns the current game state at the top of the state stack.
     *
     * @return The current GameState, or null if the stack is empty.
     */
    public final GameState getTopState() {
        if (stateStack.empty()) {
            return null;
        }

        return (GameState) stateStack.peek();
    }

    /**
     * Returns the number of states in the state stack.
     *
     * @return The number of states in the stack.
     */
    public final int getStateCount() {
        return stateStack.size();
    }

    public final void logStateStack() {
        for (int i = 0; i < stateStack.size(); i++) {
            DebugLog.log(stateStack.elementAt(i).getClass().toString());
        }
    }

    public final void markTransitionPending() {
        transitionPending = true;
    }

    /**
     * Caches the provided state if a transition is in progress.
     *
     * @param state The state to be cached.
     */
    private void cacheCurrentState(GameState state) {
        // Only cached while a transition is pending, so the painted state changes only after
        // markTransitionPending.
        if (transitionPending) {
            currentState = state;
        }
    }

    /** Clears the state stack. */
    private void clearStates() {
        stateStack.removeAllElements();
    }

    public final void showNotify() {

        // Block key input while resuming
        inputBlocked = true;
        try {
            Thread.yield();
            // Keys are dropped while inputBlocked is set during this 500 ms wait.
            Thread.sleep(500);
        } catch (Exception e) {
        }

        // Notify the top state that the game resumes
        dispatchKeyEvent(3, 0);
        // Resets the frame clock so the paused time is not counted as one long frame.
        lastFrameTime = System.currentTimeMillis();
        suspended = false;
        DebugLog.logValue("suspend", suspended ? 1 : 0);
        inputBlocked = false;
    }

    /** Handle potentially unexpected pauses. */
    public final void hideNotify() {
        suspended = true;
        DebugLog.logValue("suspend", suspended ? 1 : 0);

        dispatchKeyEvent(2, 0);
        SoundManager soundManager = ResourceManager.getSoundManager();
        soundManager.pause();
    }

    /** Handle key presses for Mobile controls. */
    public final void keyPressed(int keyCode) {
        // When touch mode is on, only touch-screen codes (-301 and below) are handled.
        if (keyCode > -301 && touchMode) {
            return;
        }

        if (KeyMapperCanvas.isInputLocked()) {
            return;
        }

        int mappedKey = mapKeyCode(keyCode);
        if (mappedKey != 0) {
            // Keys outside the mapped set are translated through getGameAction
            if (mappedKey != 1 && mappedKey != 6 && mappedKey != 2 && mappedKey != 5
                    && mappedKey != 8 && mappedKey != 48 && mappedKey != 49 && mappedKey != 50
                    && mappedKey != 51 && mappedKey != 52 && mappedKey != 53 && mappedKey != 54
                    && mappedKey != 55 && mappedKey != 56 && mappedKey != 57 && mappedKey != 42
                    && mappedKey != 35 && mappedKey != -6 && mappedKey != -7 && mappedKey != -8
                    && mappedKey != 0 && mappedKey != -444) {
                try {
                    mappedKey = getGameAction(mappedKey);
                } catch (Throwable t) {
                    // If the platform rejects the code, the event is dropped.
                    return;
                }
            }

            if (!inputBlocked) {
                dispatchKeyEvent(257, mappedKey);
            }
        }
    }

    /** Handles key release events. */
    public final void keyReleased(int keyCode) {

        if (keyCode > -301 && touchMode) {
            return;
        }

        if (KeyMapperCanvas.isInputLocked()) {
            return;
        }

        int mappedKey = mapKeyCode(keyCode);
        if (mappedKey != 0) {
            // Keys outside the mapped set are translated through getGameAction
            if (mappedKey != 1 && mappedKey != 6 && mappedKey != 2 && mappedKey != 5
                    && mappedKey != 8 && mappedKey != 48 && mappedKey != 49 && mappedKey != 50
                    && mappedKey != 51 && mappedKey != 52 && mappedKey != 53 && mappedKey != 54
                    && mappedKey != 55 && mappedKey != 56 && mappedKey != 57 && mappedKey != 42
                    && mappedKey != 35 && mappedKey != -6 && mappedKey != -7 && mappedKey != -8
                    && mappedKey != 0 && mappedKey != -444) {
                try {
                    mappedKey = getGameAction(mappedKey);
                } catch (Throwable t) {
                    return;
                }
            }

            if (!inputBlocked) {
                dispatchKeyEvent(258, mappedKey);
            }
        }
    }

    /**
     * Stores one clip in static fields, so nested save and restore calls overwrite each other.
     */
    public static void saveClip(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
    }

    public static void restoreClip(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private boolean processInput() {
        if (isTouchActive()) {
            processTouch();
            return true;
        } else {
            while ((pollTouch(3) & 0xF) >= 4);

            InputRouter.getInstance().update();
            return true;
        }
    }

    public final void drawState(Graphics g, UiEvent ctl) {
        // Control ids 2000 and above belong to the game session; lower ids go to the input router
        // first.
        if (ctl.id >= 2000) {
            drawControl(g, ctl);
        } else if (!InputRouter.getInstance().drawControl(g, ctl)) {
            DebugLog.log(topState.getClass().toString());
            ctl.draw(g);
        }
    }

    public final boolean handleControl(UiEvent ctl, short flags) {
        if (ctl.id >= 2000) {
            return processControl(ctl, flags);
        } else {
            DebugLog.log(ctl.id + " " + UiEvent.eventName(flags));
            return InputRouter.getInstance().processControl(ctl, flags);
        }
    }

    public final boolean dispatchEvent(int code, boolean flag) {
        boolean handled = false;
        topState = getTopState();
        if (topState instanceof GameStateController) {
            handled = ((GameStateController) topState).gameState.dispatchEvent(code, flag);
        } else if (InputRouter.getInstance().dispatchEvent(code, flag)) {
            handled = true;
        }
        return handled;
    }

    private void drawControl(Graphics g, UiEvent ctl) {
        topState = getTopState();
        if (topState instanceof GameStateController) {
            ((GameStateController) topState).gameState.drawControl(g, ctl);
        } else if (topState instanceof WrappedScreen) {
            ((GameStateController) ((WrappedScreen) topState).inner).gameState.drawControl(g, ctl);
        } else {
            DebugLog.log("=== FAILED: Draw " + topState.getClass().toString() + " ctl.id:" + ctl.id);
        }
    }

    private boolean processControl(UiEvent ctl, short flags) {
        topState = getTopState();
        if (topState instanceof GameStateController) {
            return ((GameStateController) getTopState()).gameState.processControl(ctl, flags);
        } else if (topState instanceof WrappedScreen) {
            return ((GameStateController) ((WrappedScreen) topState).inner).gameState.processControl(ctl, flags);
        } else {
            DebugLog.log("=== FAILED: Process" + topState.getClass().toString());
            return false;
        }
    }
}
