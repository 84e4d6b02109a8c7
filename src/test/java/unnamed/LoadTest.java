/*
 * Plays a round in series mode through to the loading screen that fetches the next event, then
 * checks the four ways that load is seen to end here: done, aborted, data missing and timed out.
 * Every test works on the one running game, which Game.atMenu sets back to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.await;
import static unnamed.Game.key;
import static unnamed.Game.mobile;
import static unnamed.Game.session;
import static unnamed.Game.shown;
import static unnamed.Game.top;

import org.junit.Test;

public class LoadTest {

    /**
     * With series mode on, ends a round on a course (picked with the Course entry) the short
     * way: game mode 1's quit prompt shows the card, back ends the round, and the round's dialog
     * hands back, which loads the next event.
     */
    static void endRoundInSeries(int course) {
        Game.atMenu();
        mobile.settings.seriesMode = 1;
        mobile.settings.gameMode = 1;
        // Two presses of down reach the Course entry, where each press of right moves the chosen
        // course on by one, as MenuTest shows for course 2.
        key(6);
        key(6);
        for (int i = 0; i < course; i++) {
            key(5);
        }
        key(8);
        await(() -> session() != null && session().state == 3);
        Game.teeOff();
        // The left soft key twice opens the quit prompt, and the right soft key closes it, which
        // in game mode 1 shows the card (state 10).
        key(-6);
        key(-6);
        key(-7);
        await(() -> session().state == 10);
        key(-7);
        await(() -> top() == mobile.dialog);
        key(8);
        assertEquals(mobile.loadingScreen, top());
    }

    @Test
    public void aCompletedLoadShowsTheBandThenTheDialogWithTheSeriesMovedOn() {
        endRoundInSeries(2);
        // The band's text names the course in play, Pine Hollow for course 2, and the percentage
        // comes last, before the Vector's closing bracket.
        await(() -> shown().startsWith("[Loading the event after") && shown().endsWith("%]"));
        assertTrue(shown().indexOf(", Pine Hollow, ") > 0);
        await(() -> top() == mobile.dialog && shown().indexOf("The next event is ready.") > 0);
        assertEquals(3, mobile.settings.course);
        assertEquals(3, mobile.settings.defaultCourse);
        assertEquals(0, mobile.settings.hole);
        assertEquals("Lakeside", mobile.gameMenu.scene.name);
        key(-6);
        await(() -> top() == mobile.gameMenu);
    }

    @Test
    public void theRightSoftKeyAbortsTheLoad() throws Exception {
        endRoundInSeries(2);
        // The right soft key aborts while the load runs; the check after 300 ms, longer than the
        // task's two 60 ms pauses, shows no late result moved the top state or the course.
        key(-7);
        assertEquals(mobile.gameMenu, top());
        assertNull(mobile.loadingScreen.loader);
        Thread.sleep(300);
        assertEquals(mobile.gameMenu, top());
        assertEquals(2, mobile.settings.course);
    }

    @Test
    public void aMissingCourseEndsInTheErrorDialog() {
        // LoadTask asks for settings.course + 1, here 7, and the test expects the not-found
        // message with the course left at 6.
        endRoundInSeries(6);
        await(() -> top() == mobile.dialog && shown().indexOf("Course data not found.") > 0);
        assertEquals(6, mobile.settings.course);
        key(8);
        await(() -> top() == mobile.gameMenu);
    }

    @Test
    public void aLoadPastItsDeadlineTimesOutToTheErrorDialog() {
        endRoundInSeries(2);
        // A deadline of 1 ms after the epoch is already past, so the loading screen gives up with
        // the failure message.
        mobile.loadingScreen.loader.deadline = 1;
        await(() -> top() == mobile.dialog && shown().indexOf("Loading failed.") > 0);
        assertEquals(2, mobile.settings.course);
    }
}
