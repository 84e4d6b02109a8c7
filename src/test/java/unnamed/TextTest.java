/*
 * Checks lookups in the text table and TextBox's line breaking and wrapping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.mobile;

import org.junit.Test;

public class TextTest {

    @Test
    public void anIdMissingFromTheTableGivesNoText() {
        Game.atMenu();
        assertEquals("OK", mobile.texts.get(19).toString());
        assertEquals("", mobile.texts.get(9999).toString());
    }

    @Test
    public void tildesBreakLinesAndLongLinesWrapToTheWidth() {
        Game.atMenu();
        TextBox box = new TextBox();
        // With the width of exactly "Harbour Hills", the wrap backs off to the space before
        // "Lakeside", and those 13 characters stay whole because only a line wider than the box is
        // cut.
        box.setSize(box.font.stringWidth("Harbour Hills"), 400);
        box.setText(new StringBuffer("Loading~Harbour Hills Lakeside~Overlongwordwithoutspaces"));
        assertEquals("Loading", box.lines.elementAt(0));
        assertEquals("Harbour Hills", box.lines.elementAt(1));
        assertEquals("Lakeside", box.lines.elementAt(2));
        StringBuffer cut = new StringBuffer();
        // The spaceless word is cut one character at a time, so its pieces, each within the width,
        // join back into the word.
        for (int i = 3; i < box.lines.size(); i++) {
            String line = (String) box.lines.elementAt(i);
            assertTrue(line, box.font.stringWidth(line) <= box.width);
            cut.append(line);
        }
        assertTrue(box.lines.size() > 4);
        assertEquals("Overlongwordwithoutspaces", cut.toString());
    }
}
