/*
 * Plays rounds through the keypad keys and checks strokes, holes, the pause, the quit prompt and
 * the card. The tests lean on the session states seen in the code: 3 before a hole, 4 in play, 10
 * for the card and 32 for the intro, and on savedHole carrying a left round over to the Course
 * entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.await;
import static unnamed.Game.down;
import static unnamed.Game.key;
import static unnamed.Game.mobile;
import static unnamed.Game.screen;
import static unnamed.Game.session;
import static unnamed.Game.shown;
import static unnamed.Game.top;
import static unnamed.Game.up;

import org.junit.Test;

public class RoundTest {

    /** Holds FIRE until the meter reaches the strength, then lets go. */
    static void swing(int strength) {
        down(8);
        // The meter rises while FIRE is held and the loop only waits for it, so the swing's
        // strength is at least the value asked, not exactly it.
        await(() -> session().meter >= strength);
        up(8);
    }

    @Test
    public void aHoleIsPlayedToItsEndAndTheNextOneShown() {
        Game.atMenu();
        Game.play();
        Game.teeOff();
        int swings = 0;
        // Swings at 80 repeat until the hole index moves on; each counts one stroke, so the total
        // must equal the loop's count.
        while (session().hole == 0) {
            swing(80);
            swings++;
        }
        assertTrue(swings > 1);
        assertEquals(swings, session().totalStrokes);
        await(() -> session().state == 3);
        // The HUD numbers holes from one, so hole index 1 reads "Hole 2".
        assertTrue(session().hud.text.toString().startsWith("Hole 2"));
    }

    @Test
    public void aQuickRoundShowsTheIntroOnlyTheFirstTime() {
        Game.atMenu();
        mobile.introPending = true;
        Game.pick(1);
        await(() -> session() != null && session().state == 32);
        key(8);
        await(() -> session().state == 3);
        assertEquals(mobile.settings.course, session().courseIndex);
        // Back to the menu and FIRE again: with no second FIRE to pass an intro, reaching state 3
        // shows the intro did not come back.
        key(-7);
        key(8);
        await(() -> top() == mobile.controller && session().state == 3);
    }

    @Test
    public void theLeftSoftKeyPausesAndBackClosesThePause() {
        Game.atMenu();
        Game.play();
        Game.teeOff();
        key(-6);
        assertTrue(session().paused);
        await(() -> shown().startsWith("[Paused"));
        key(-7);
        assertEquals(false, session().paused);
        assertEquals(mobile.controller, top());
        await(() -> session().state == 4);
    }

    @Test
    public void aRoundHiddenAndShownAgainComesBackInThePause() {
        Game.atMenu();
        Game.play();
        Game.teeOff();
        // FIRE goes down before the hide, so its release lands in the pause and must not count as
        // a stroke.
        down(8);
        screen.hideNotify();
        screen.showNotify();
        assertTrue(session().paused);
        up(8);
        assertEquals(0, session().totalStrokes);
    }

    @Test
    public void aClosedQuitPromptGoesBackToPlayOrInGameModeOneToTheCard() {
        Game.atMenu();
        Game.play();
        Game.teeOff();
        key(-6);
        key(-6);
        assertTrue(session().confirming);
        key(-7);
        await(() -> !session().confirming && session().state == 4);

        mobile.settings.gameMode = 1;
        key(-6);
        key(-6);
        key(-7);
        await(() -> session().state == 10);

        Game.atMenu();
        // Game mode 1 with series mode left at its default: from the Course entry on course 1,
        // closing the prompt returns to play rather than to the card.
        mobile.settings.gameMode = 1;
        key(6);
        key(6);
        key(5);
        key(8);
        Game.teeOff();
        assertEquals(1, session().courseIndex);
        key(-6);
        key(-6);
        key(-7);
        await(() -> !session().confirming && session().state == 4);
    }

    @Test
    public void backBeforeAHoleAndFireInTheQuitPromptLeaveTheRound() {
        Game.atMenu();
        Game.play();
        key(-7);
        assertEquals(mobile.gameMenu, top());
        assertEquals(1, screen.getStateCount());

        Game.play();
        Game.teeOff();
        key(-6);
        key(-6);
        key(8);
        assertEquals(mobile.gameMenu, top());
        assertEquals(1, screen.getStateCount());
    }

    @Test
    public void theCourseEntryResumesWhereTheRoundWasLeftAndPlayStartsAfresh() {
        Game.atMenu();
        Game.play();
        Game.teeOff();
        // A full-strength swing ends the first hole, and back before the second stores hole index
        // 1 as savedHole.
        swing(100);
        await(() -> session().state == 3);
        key(-7);
        assertEquals(1, mobile.settings.savedHole);
        Game.pick(2);
        await(() -> top() == mobile.controller && session().state == 3);
        assertEquals(1, session().hole);
        key(-7);
        // Two presses of up from the Course entry reach Play, which starts again at hole 0.
        key(1);
        key(1);
        key(8);
        await(() -> top() == mobile.controller && session().state == 3);
        assertEquals(0, session().hole);
    }

    @Test
    public void theLastHoleShowsTheCardAndBackEndsTheRoundAtTheMenu() {
        Game.atMenu();
        Game.play();
        for (int hole = 0; hole < 3; hole++) {
            Game.teeOff();
            swing(100);
        }
        // One full-strength swing per hole gives 3 strokes over the three holes, against a par of
        // 12.
        await(() -> session().state == 10 && shown().indexOf("Total: 3 (Par 12)") > 0);
        key(-7);
        await(() -> top() == mobile.dialog);
        key(8);
        await(() -> top() == mobile.gameMenu);
        assertEquals(1, screen.getStateCount());
        // Ending the round from the card resets savedHole to 0.
        assertEquals(0, mobile.settings.savedHole);
    }

    @Test
    public void aCommandOrACloseBeforeTheRoundIsBuiltIsTakenWithoutOne() {
        Game.atMenu();
        GameStateController controller = new GameStateController();
        // A freshly made controller has no session: RESUME is refused (false) and the other
        // message is taken (true) without one.
        assertFalse(controller.handleMessage(mobile, 28673, GameSession.RESUME, null));
        assertTrue(controller.handleMessage(mobile, 65532, 8, null));
    }
}
