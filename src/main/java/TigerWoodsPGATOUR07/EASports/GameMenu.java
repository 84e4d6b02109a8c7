package TigerWoodsPGATOUR07.EASports;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.CourseData;
import unnamed.GameScreen;
import unnamed.TextBox;

/**
 * The game menu, the first state: its entries start a round or change the settings, drawn over
 * the scene. UP and DOWN move, LEFT and RIGHT change a value, FIRE picks.
 */
public final class GameMenu implements GameState {

    /**
     * Entry indexes in drawing order; they index ENTRY_TEXTS and pick the highlighted line.
     */
    private static final int PLAY = 0;
    private static final int QUICK_ROUND = 1;
    private static final int COURSE = 2;
    private static final int DIFFICULTY = 3;
    private static final int UNITS = 4;
    private static final int SERIES = 5;
    private static final int GAME_MODE = 6;
    private static final int EXIT = 7;

    /** Text ids of the entries' names. */
    private static final int[] ENTRY_TEXTS = {100, 101, 102, 103, 107, 110, 113, 116};
    /** The round codes of courses 0 to 6, as GameStateController reads them. */
    private static final int[] COURSE_CODES = {11, 13, 14, 15, 16, 17, 10};

    public Scene scene = new Scene();
    public int selected;
    /** The course the Course entry shows. */
    public int course;
    /**
     * Course 0's name, matching course's starting value of 0.
     */
    private String courseName = CourseData.read(0).name;

    public boolean handleMessage(MIDlet midlet, int messageType, int key, Object data) {
        Mobile mobile = (Mobile) midlet;
        switch (messageType) {
            case 257:
                if (key == 1 || key == 6) {
                    // Key 1 (UP) adds length - 1 instead of subtracting 1, so the sum stays
                    // non-negative: UP at entry 0 gives (0 + 7) % 8 = 7, EXIT.
                    selected = (selected + (key == 1 ? ENTRY_TEXTS.length - 1 : 1)) % ENTRY_TEXTS.length;
                } else if (key == 2 || key == 5) {
                    change(mobile, key == 2 ? -1 : 1);
                } else if (key == 8 || key == -6) {
                    pick(mobile);
                } else {
                    return false;
                }
                return true;

            case 65530:
                paint(mobile, (Graphics) data);
                return true;

            case 65531:
                // Lets the screen paint again after a pop, also for a loading screen pushed over
                // the menu at once, which never marks itself.
                mobile.screen.markTransitionPending();
                // A round handing back with code 30 pushes the menu while it already stands on
                // top: refused, so that it stands on the stack once.
                return mobile.screen.getTopState() != this;

            case 65535:
                // Run each frame, so a changed default course shows behind the menu on the next
                // frame.
                scene.update(mobile);
                mobile.screen.markTransitionPending();
                return true;

            default:
                return true;
        }
    }

    private void pick(Mobile mobile) {
        Settings settings = mobile.settings;
        switch (selected) {
            case PLAY:
                startRound(mobile, 12, settings.defaultCourse);
                break;
            case QUICK_ROUND:
                startRound(mobile, 9, settings.course);
                break;
            case COURSE:
                startRound(mobile, COURSE_CODES[course], course);
                break;
            case EXIT:
                mobile.destroyApp(true);
                mobile.notifyDestroyed();
                break;
            default:
                // Picking a setting steps it forward, as RIGHT does.
                change(mobile, 1);
        }
    }

    private void change(Mobile mobile, int step) {
        Settings settings = mobile.settings;
        switch (selected) {
            case COURSE:
                // Adding the length keeps the sum non-negative: LEFT at course 0 gives (0 - 1 + 7)
                // % 7 = 6.
                course = (course + step + COURSE_CODES.length) % COURSE_CODES.length;
                // Read on change rather than in paint, since read parses the whole data file.
                courseName = CourseData.read(course).name;
                break;
            case DIFFICULTY:
                // LEFT at difficulty 0 gives (0 - 1 + 3) % 3 = 2.
                settings.difficulty = (settings.difficulty + step + 3) % 3;
                break;
            case UNITS:
                // Flips between 0 and 1; the step's sign makes no difference.
                settings.unitMode ^= 1;
                break;
            case SERIES:
                settings.seriesMode ^= 1;
                break;
            case GAME_MODE:
                settings.gameMode ^= 1;
                break;
            default:
                break;
        }
    }

    /** Pushes the round's controller over the menu at the stack's foot. */
    private void startRound(Mobile mobile, int code, int courseIndex) {
        GameScreen screen = mobile.screen;
        // After a series load the last round and this menu stand above the foot.
        screen.popStatesNoEvent(screen.getStateCount() - 1);
        // The course index travels as the transition parameter, boxed because data is an Object.
        screen.pushState(mobile.controller, code, new Integer(courseIndex));
    }

    private void paint(Mobile mobile, Graphics g) {
        Settings settings = mobile.settings;
        scene.draw(mobile, g);

        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ENTRY_TEXTS.length; i++) {
            if (i > 0) {
                text.append('~');
            }
            text.append(mobile.texts.get(ENTRY_TEXTS[i]));
            if (i == COURSE) {
                text.append(": ").append(courseName);
            } else if (i >= DIFFICULTY && i <= GAME_MODE) {
                // Each setting's values start at their own text id: difficulty 2 reads text 106,
                // metres (unitMode 1) text 109.
                int value = i == DIFFICULTY ? 104 + settings.difficulty
                        : i == UNITS ? 108 + settings.unitMode
                        : i == SERIES ? 111 + settings.seriesMode : 114 + settings.gameMode;
                text.append(": ").append(mobile.texts.get(value));
            }
        }

        int top = 90;
        int lineHeight = mobile.font.lineHeight;
        g.setColor(0);
        // Drawn before the text so the text lies on it; the bar lines up only while each entry
        // takes one line.
        g.fillRect(10, top + selected * lineHeight, 220, lineHeight);
        mobile.font.setSize(220, 400);
        mobile.font.setText(text);
        mobile.font.draw(g, 120, top, TextBox.HCENTER);
        // Text 117 labels the left soft key, which picks; -1 leaves the right one blank.
        mobile.drawSoftKeys(g, 117, -1, true);
    }
}
