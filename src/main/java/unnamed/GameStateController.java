/*
 * Adapts a GameSession to the screen's state stack. GameScreen sends it numeric messages through
 * handleMessage, and it forwards keys, commands, paint, resume and per-frame updates to the
 * session. The session is created lazily on the first per-frame update after entry, when the entry
 * code saved by onEnter is turned by setStateTransition into a course choice and a next state. A
 * leave message can be refused by returning false, which keeps this state on the stack; otherwise
 * the session exits and the menu scene is unloaded. readPar, readLength and advanceTime read from
 * or forward to the session, so they need it to exist.
 */
package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameStateController implements StateHandler, GameEventHandler {
    /**
     * Entry code saved by onEnter so that onUpdate can apply it when it creates the session; it
     * holds 12 instead of 28 when the course argument was 1.
     */
    private int enterCode;
    /**
     * Null until the first per-frame update after entry; set back to null on entry while progress
     * is under 100, and on leave code 1.
     */
    public GameSession gameState;

    public final int advanceTime(long deltaTime) {
        return gameState.advanceTime(deltaTime);
    }

    /**
     * hole indexes the session's par array directly, so it must be in range for that array.
     */
    public final byte readPar(int hole) {
        return gameState.par[hole];
    }

    public final short readLength(int hole) {
        // Lengths are indexed first by the difficulty setting and then by hole; the stored value
        // goes through convert with 0 and the unit mode and is then narrowed back to short.
        short value = gameState.lengths[gameState.mobile.settings.difficulty][hole];
        return (short) gameState.mobile.convert(value, 0, gameState.mobile.settings.unitMode);
    }

    /*
       Handles messages for the game session state: key events, enter, leave,
       paint, pause, resume and the per-frame update.
     */
    public final boolean handleMessage(MIDlet midlet, int messageType, int action, Object data) {
        // GameScreen passes its Mobile field in every message it sends, so this cast holds for
        // those calls.
        Mobile mobile = (Mobile) midlet;

        switch (messageType) {
            case 257: // Key press event
                if (gameState != null) {
                    // Action -7 while the session is in state 3 tears the round down here: the
                    // menu scene is unloaded, the session exits and this state pops itself.
                    if (gameState.state == 3 && action == -7) {
                        mobile.gameMenu.scene.unload(mobile);
                        gameState.exit();
                        mobile.screen.popTopState();
                        return true;
                    }
                    return gameState.keyPressed(mobile, action);
                }
                return false;

            case 258: // Key release event
                if (gameState != null) {
                    return gameState.keyReleased(mobile, action);
                }
                return false;

            // Commands reach the session only once it exists; before that they count as unhandled.
            case 28673:
                return gameState != null && gameState.handleCommand(mobile, action);

            case 65530: // Paint the screen
                if (gameState != null) {
                    gameState.paint(mobile, (Graphics) data);
                }
                // Returns true even with no session, so this state then paints nothing.
                return true;

            case 65531: // Entering this state
                // requestUpdate sets GameScreen's updatePending flag so its loop keeps updating;
                // the argument is ignored.
                mobile.screen.requestUpdate(50);
                GameScreen.inputBlocked = false;
                // A session still under 100 progress is dropped on entry and the entry code is
                // left unchanged, so the next per-frame update builds a fresh session from the
                // earlier code.
                if (gameState != null && gameState.progress < 100) {
                    gameState = null;
                    return true;
                }

                if (action == 30) {
                    // In series mode the game menu is pushed with code 35, then the loading screen
                    // with a difficulty-based parameter: difficulty 0 gives 25*1+25 = 50,
                    // difficulty 2 gives 25*3+25 = 100.
                    if (mobile.settings.seriesMode != 0) {
                        mobile.screen.pushState(mobile.gameMenu, 35);
                        mobile.screen.pushState(mobile.loadingScreen, 5,
                                new Integer(25 * (mobile.settings.difficulty + 1) + 25));
                    } else {
                        // Outside series mode this state removes itself and the game menu is
                        // pushed with code 30.
                        mobile.screen.popTopState();
                        mobile.screen.pushState(mobile.gameMenu, action);
                    }
                }

                // Codes other than 0 and -8 go to onEnter, which needs data to be an Integer; the
                // default pushState parameter zeroArg meets that.
                if (action != 0 && action != -8) {
                    return onEnter(mobile, action, ((Integer) data).intValue());
                }
                // Codes 0 and -8 only stop the sound and keep the previous entry code.
                ResourceManager.getSoundManager().stop();
                return true;

            case 65532: // Leaving this state
                // Returning false refuses the leave, and GameScreen's popState and pushState then
                // stop without popping or pushing.
                switch (action) {
                    case -8:
                        return true;

                    case 1:
                        gameState = null;
                        return true;

                    case 8:
                        // Action 8 during a pause restores the state saved in returnState; during
                        // a confirmation it picks the next state. Both cases refuse the leave.
                        if (gameState != null && (gameState.paused || gameState.confirming)) {
                            if (gameState.paused) {
                                gameState.nextState = gameState.returnState;
                                gameState.returnState = 0;
                                gameState.paused = false;
                            } else if (gameState.confirming) {
                                byte targetState;
                                // Chooses state 10 only in game mode 1, on a course other than 1,
                                // with totalStrokes under 256; otherwise 4.
                                if (gameState.courseIndex != 1 && gameState.totalStrokes < 256
                                        && gameState.mobile.settings.gameMode == 1 && !gameState.paused) {
                                    targetState = 10;
                                } else {
                                    targetState = 4;
                                }
                                gameState.nextState = targetState;
                                gameState.confirming = false;
                            }
                            return false;
                        }
                        // Action 8 while the session is in state 10 marks it finished and sends it
                        // to state 18 instead of leaving.
                        if (gameState != null && gameState.state == 10) {
                            gameState.nextState = 18;
                            gameState.finished = true;
                            gameState.confirming = false;
                            return false;
                        }
                        break;

                    default:
                        break;
                }

                // For any other action the session exits and the scene is unloaded, unless the
                // session is in state 1 or the action is 2 or 28; the leave is accepted either
                // way.
                if (gameState != null && gameState.state != 1) {
                    if (action != 2 && action != 28) {
                        ResourceManager.getSoundManager().stop();
                        mobile.gameMenu.scene.unload(mobile);
                        gameState.exit();
                    }
                    return true;
                }
                return true;

            case 65533: // Pause the game
                return true;

            case 65534: // Resume the game
                if (gameState != null) {
                    // GameScreen.showNotify sends this message after its half-second sleep, so the
                    // session's timing restarts here as well.
                    gameState.resume();
                    gameState.resetTiming();
                }
                return true;

            case 65535: // Per-frame update
                return onUpdate(mobile);

            default:
                return false;
        }
    }

    /**
     * course is the entry data's Integer value; code 28 with course 1 is treated as code 12, which
     * uses the default course.
     */
    private boolean onEnter(Mobile midlet, int state, int course) {
        DebugLog.log("GameState onEnter() : " + state + ", " + course);

        if (state == 28 && course == 1) {
            state = 12;
        }

        this.enterCode = state;

        // Apply the transition if gameState already created
        if (gameState != null) {
            // If the session doesn't exist yet, the code is applied when onUpdate creates it.
            setStateTransition(midlet, state);
        }
        return true;
    }

    /**
     * The first call after entry creates the session and applies the saved entry code. Later calls
     * advance it and mark a transition pending, which lets GameScreen cache this state after the
     * update and paint it in the same frame.
     */
    private boolean onUpdate(Mobile midlet) {
        if (gameState != null) {
            // Advance the running session
            gameState.update(midlet);

            // Allow the screen to paint this state
            midlet.screen.markTransitionPending();
            return true;
        }

        // Create our initial game state
        gameState = new GameSession();
        gameState.mobile = midlet;

        // Set initial game state transition
        setStateTransition(midlet, enterCode);
        return true;
    }

    public final boolean isActive() {
        return gameState != null;
    }

    /**
     * Codes 10, 11 and 13 to 17 restore course and hole from the saved settings and pick course
     * indexes 6, 0, 1, 2, 3, 4 and 5. Code 12 takes the default course without restoring them. All
     * of these go to state 29. Code 9 picks state 32 or 33 by introPending, and any other code
     * changes nothing.
     */
    private void setStateTransition(Mobile midlet, int state) {
        switch (state) {
            case 9:
                if (!midlet.introPending) {
                    gameState.nextState = 33;
                    return;
                }
                gameState.nextState = 32;
                break;
            case 10:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 6;
                gameState.nextState = 29;
                break;
            case 11:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 0;
                gameState.nextState = 29;
                break;
            case 12:
                gameState.courseIndex = midlet.settings.defaultCourse;
                gameState.nextState = 29;
                break;
            case 13:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 1;
                gameState.nextState = 29;
                break;
            case 14:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 2;
                gameState.nextState = 29;
                break;
            case 15:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 3;
                gameState.nextState = 29;
                break;
            case 16:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 4;
                gameState.nextState = 29;
                break;
            case 17:
                midlet.settings.course = midlet.settings.savedCourse;
                midlet.settings.hole = midlet.settings.savedHole;
                gameState.courseIndex = 5;
                gameState.nextState = 29;
                break;
            default:
                return;
        }
        // Reached only by the cases that break, so code 9 without a pending intro and unknown
        // codes leave introPending as it is.
        midlet.introPending = false;
    }

    public final void refreshGraphics() {
        // gameState must not be null; only the HUD is checked.
        if (gameState.hud != null) {
            gameState.hud.refresh();
        }
    }
}
