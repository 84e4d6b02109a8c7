package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;
import TigerWoodsPGATOUR07.EASports.Settings;
import TigerWoodsPGATOUR07.EASports.Texts;

import javax.microedition.lcdui.Graphics;

/**
 * A round of play, driven by GameStateController. States: 1 nothing loaded, 32 the intro, 33
 * the course in play picked, 29 the course set up, 3 before a hole, 4 playing it, 10 the
 * round's card, 18 the round over. The pause (paused) and the quit prompt (confirming) stand
 * over state 4.
 */
public final class GameSession implements GameEventHandler {

    /** Commands (message 28673) of the pause and the quit prompt. */
    public static final int RESUME = 1;
    public static final int QUIT = 2;
    public static final int CONFIRM = 3;

    /** A ball that stops closer to the hole than this many yards drops. */
    private static final int CUP_DISTANCE = 10;

    public Mobile mobile;
    public int state = 1;
    public int nextState = 1;
    public int returnState;
    public int progress;
    public boolean paused;
    public boolean confirming;
    public boolean finished;
    public int courseIndex;
    /** The round's strokes. */
    public int totalStrokes;
    /** Par of each hole. */
    public byte[] par;
    /** Length of each hole in yards, by difficulty. */
    public short[][] lengths;
    public Hud hud = new Hud(this);

    /** The round's own touch control: what FIRE does. */
    public final UiEvent button = new UiEvent(2000, 160, 250, 70, 30, 8, "");

    public int hole;
    /** Yards from the ball to the hole. */
    public int distance;
    /** The swing's strength, 0 to 100, which rises and falls while FIRE is held. */
    public int meter;
    private boolean charging;
    private boolean rising;
    private int[] strokes;

    public final void update(Mobile mobile) {
        // state takes nextState once per update, so a change made by a key event shows from the
        // next frame.
        state = nextState;
        // While paused or confirming nothing advances: the meter holds and state 18 pushes no
        // dialog.
        if (paused || confirming) {
            return;
        }
        switch (state) {
            case 33:
                courseIndex = mobile.settings.course;
                nextState = 29;
                break;
            case 29:
                // beginHole moves nextState to 3, so set-up runs once.
                setUp(mobile.settings);
                break;
            case 4:
                advanceTime(GameScreen.getFrameTime());
                break;
            case 18:
                if (finished) {
                    // The dialog pops itself with code 30, the controller's way back to the menu.
                    mobile.dialog.setup(131, 132, 19, -1);
                    mobile.screen.pushState(mobile.dialog, 30);
                }
                break;
            default:
                break;
        }
    }

    /** Reads the course's hole tables and starts at its first hole, or where it was left. */
    private void setUp(Settings settings) {
        CourseData course = CourseData.read(courseIndex);
        par = course.par;
        lengths = course.length;
        strokes = new int[par.length];
        totalStrokes = 0;
        finished = false;
        // The saved hole is used only when the round is on the settings' course; it is then
        // cleared, so the next set-up starts at hole 0.
        hole = settings.course == courseIndex ? settings.hole : 0;
        settings.hole = 0;
        settings.course = courseIndex;
        settings.defaultCourse = courseIndex;
        progress = 100;
        beginHole();
    }

    private void beginHole() {
        // distance stays in yards throughout; paint converts it only for display.
        distance = lengths[mobile.settings.difficulty][hole];
        meter = 0;
        charging = false;
        hud.refresh();
        nextState = 3;
    }

    private void swing() {
        totalStrokes++;
        strokes[hole]++;
        // Each swing takes meter percent of what is left: 400 yards at meter 75 leaves 400 - 300 =
        // 100. A full meter leaves 0, so it always holes out.
        distance -= distance * meter / 100;
        meter = 0;
        charging = false;
        // Under 10 yards counts as holed. After the last hole, state 10 shows the card.
        if (distance >= CUP_DISTANCE) {
            hud.refresh();
        } else if (++hole < par.length) {
            beginHole();
        } else {
            nextState = 10;
        }
    }

    private void pause() {
        returnState = state;
        paused = true;
        charging = false;
    }

    /** Moves the meter while FIRE is held, and returns it. */
    public final int advanceTime(long ms) {
        if (charging) {
            // ms / 10 per update: a full sweep takes one second, and 30 ms frames move it by 3.
            // Frames under 10 ms add nothing.
            meter += (int) (rising ? ms / 10 : -ms / 10);
            // The meter bounces between 0 and 100 for as long as FIRE is held.
            if (meter >= 100) {
                meter = 100;
                rising = false;
            } else if (meter <= 0) {
                meter = 0;
                rising = true;
            }
        }
        return meter;
    }

    public final boolean keyPressed(Mobile mobile, int key) {
        if (key == -7) {
            // Back: the controller closes the pause or the prompt, or leaves the round.
            mobile.screen.popStateWithCode(8);
            return true;
        }
        if (paused) {
            // In the pause FIRE resumes and the left soft key opens the quit prompt; other keys
            // are refused.
            return key == 8 ? handleCommand(mobile, RESUME) : key == -6 && handleCommand(mobile, QUIT);
        }
        if (confirming) {
            // In the prompt, only FIRE answers.
            return key == 8 && handleCommand(mobile, CONFIRM);
        }
        // Tested before the FIRE-only filter below, since the left soft key is -6, not 8.
        if (key == -6 && state == 4) {
            pause();
        } else if (key != 8) {
            return false;
        } else if (state == 32) {
            nextState = 33;
        } else if (state == 3) {
            nextState = 4;
        } else if (state == 4) {
            charging = true;
            rising = true;
            // Each press starts the meter again from 0, rising.
            meter = 0;
        } else if (state == 10) {
            mobile.screen.popStateWithCode(8);
        }
        return true;
    }

    /** Letting FIRE go swings. */
    public final boolean keyReleased(Mobile mobile, int key) {
        if (key == 8 && charging && state == 4 && !paused && !confirming) {
            swing();
            return true;
        }
        return false;
    }

    public final boolean handleCommand(Mobile mobile, int command) {
        if (command == RESUME && paused) {
            mobile.screen.popStateWithCode(8);
        } else if (command == QUIT && paused) {
            paused = false;
            // The state saved by pause is dropped once the prompt opens.
            returnState = 0;
            confirming = true;
        } else if (command == CONFIRM && confirming) {
            mobile.screen.popTopState();
        } else {
            return false;
        }
        return true;
    }

    /** Ends the round, leaving its course and hole in the settings' saved course and hole. */
    public final void exit() {
        // par is null until set-up has run, so a round left before then saves nothing.
        if (par != null) {
            mobile.settings.savedCourse = courseIndex;
            // After the last hole, hole equals par.length, and the modulo turns it to 0: on 18
            // holes, hole 18 saves 0.
            mobile.settings.savedHole = hole % par.length;
        }
        state = 1;
        nextState = 1;
        returnState = 0;
        paused = false;
        confirming = false;
        charging = false;
    }

    /** The game comes back from being hidden in the pause. */
    public final void resume() {
        // A round hidden mid-hole comes back paused; one already paused or prompting is left as it
        // was.
        if (state == 4 && !paused && !confirming) {
            pause();
        }
    }

    /** Drops a swing held while the game was hidden. */
    public final void resetTiming() {
        charging = false;
        meter = 0;
    }

    /** A touch on no control: the round takes none. */
    public final boolean dispatchEvent(int code, boolean flag) {
        return false;
    }

    public final void drawControl(Graphics g, UiEvent ctl) {
        // Text 140 before a hole, 139 in the other states.
        ctl.label = mobile.texts.get(state == 3 ? 140 : 139).toString();
        ctl.draw(g);
    }

    /** The round's control does what FIRE does; in the pause and the prompt it sends their command. */
    public final boolean processControl(UiEvent ctl, short flags) {
        if (flags != UiEvent.PRESSED) {
            // Anything but a press is handled as a release of the control's code.
            return keyReleased(mobile, ctl.code);
        }
        if (paused || confirming) {
            // In the pause or the prompt, a press becomes command 28673 with RESUME or CONFIRM.
            return mobile.screen.dispatchKeyEvent(28673, paused ? RESUME : CONFIRM);
        }
        return keyPressed(mobile, ctl.code);
    }

    public final void paint(Mobile mobile, Graphics g) {
        Texts texts = mobile.texts;
        g.setColor(0x2E7D32);
        g.fillRect(0, 0, 240, 400);
        StringBuffer text;
        int leftKey = -1;
        if (state == 32) {
            text = texts.get(136);
        } else if (state == 3 || state == 4) {
            hud.draw(g);
            // Text 123 + unitMode names the unit the distance is shown in.
            text = texts.get(state == 3 ? 125 : 126).append('~').append(texts.get(137)).append(' ')
                    .append(mobile.convert(distance, 0, mobile.settings.unitMode)).append(' ')
                    .append(texts.get(123 + mobile.settings.unitMode));
            g.setColor(0xFFFFFF);
            g.drawRect(20, 230, 200, 10);
            g.setColor(0xFFD600);
            // meter 100 fills 199 pixels, the inside of the 200-wide frame from x 21 to 219.
            g.fillRect(21, 231, meter * 2 - 1, 9);
            leftKey = state == 4 ? 133 : -1;
        } else if (state == 10) {
            text = texts.get(129);
            int totalPar = 0;
            for (int i = 0; i < par.length; i++) {
                text.append('~').append(texts.get(120)).append(' ').append(i + 1).append(": ").append(strokes[i])
                        .append(" (").append(texts.get(121)).append(' ').append(par[i]).append(')');
                totalPar += par[i];
            }
            text.append('~').append(texts.get(130)).append(": ").append(totalStrokes)
                    .append(" (").append(texts.get(121)).append(' ').append(totalPar).append(')');
        } else {
            // Other states show only the green field.
            return;
        }
        // The pause and prompt texts replace the state's text; the HUD and the meter stay drawn
        // beneath.
        if (paused) {
            text = texts.get(127);
            leftKey = 135;
        } else if (confirming) {
            text = texts.get(128);
            leftKey = -1;
        }
        mobile.font.setSize(220, 300);
        mobile.font.setText(text);
        mobile.font.draw(g, 120, 160, TextBox.HCENTER | TextBox.VCENTER);
        mobile.drawSoftKeys(g, leftKey, 134, true);
    }
}
