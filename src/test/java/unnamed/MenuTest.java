/*
 * Drives the menu with keypad keys and checks that its Course, difficulty and units entries reach
 * the round that Play or Course starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.await;
import static unnamed.Game.key;
import static unnamed.Game.mobile;
import static unnamed.Game.screen;
import static unnamed.Game.session;
import static unnamed.Game.top;

import org.junit.Test;

public class MenuTest {

    @Test
    public void theCourseEntryStartsARoundOnTheChosenCourse() {
        Game.atMenu();
        key(6);
        key(6);
        key(5);
        key(5);
        key(8);
        await(() -> top() == mobile.controller && session() != null && session().state == 3);
        assertEquals(2, session().courseIndex);
        // The stack holds the menu with the round's controller above it.
        assertEquals(2, screen.getStateCount());
        assertEquals("Pine Hollow", CourseData.read(session().courseIndex).name);
    }

    @Test
    public void difficultyAndUnitsChangeTheLengthsTheRoundReads() {
        Game.atMenu();
        key(6);
        key(6);
        key(6);
        key(5);
        key(6);
        key(8);
        assertEquals(1, mobile.settings.difficulty);
        assertEquals(1, mobile.settings.unitMode);
        // Four presses of up return to the top entry, Play.
        key(1);
        key(1);
        key(1);
        key(1);
        Game.pick(0);
        await(() -> session() != null && session().state == 3);
        // Cedar Links' first hole is 370 yards at difficulty 1: 338 metres.
        assertEquals(338, mobile.controller.readLength(0));
        // 370 × 0.9144 = 338.3, which reads as 338; the HUD writes the length, a space, then the
        // unit's text, giving "338 m".
        assertEquals(true, session().hud.text.toString().indexOf("338 m") > 0);
    }
}
