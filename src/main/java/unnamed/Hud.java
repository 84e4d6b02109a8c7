package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;

import javax.microedition.lcdui.Graphics;

/** The round's head-up display: hole, par and length in the player's unit, and the strokes. */
public final class Hud {

    private final GameSession session;
    public final StringBuffer text = new StringBuffer();

    public Hud(GameSession session) {
        this.session = session;
    }

    /** Builds the text again, after the hole or the strokes have changed. */
    public final void refresh() {
        Mobile mobile = session.mobile;
        GameStateController controller = mobile.controller;
        // Clearing first makes each refresh replace the text instead of appending to the last one.
        text.setLength(0);
        // The hole is zero-based, so the first hole shows as 1; the unit label follows the length,
        // and '~' puts the strokes on a line of their own.
        text.append(mobile.texts.get(120)).append(' ').append(session.hole + 1)
                .append("  ").append(mobile.texts.get(121)).append(' ').append(controller.readPar(session.hole))
                .append("  ").append(controller.readLength(session.hole)).append(' ')
                .append(mobile.texts.get(123 + mobile.settings.unitMode))
                .append('~').append(mobile.texts.get(122)).append(' ').append(session.totalStrokes);
    }

    public final void draw(Graphics g) {
        TextBox font = session.mobile.font;
        // The size must be set before setText, which wraps to the width set at that moment.
        font.setSize(230, 100);
        font.setText(text);
        font.draw(g, 120, 8, TextBox.HCENTER);
    }
}
