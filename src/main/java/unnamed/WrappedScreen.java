package unnamed;

import TigerWoodsPGATOUR07.EASports.GameState;

import javax.microedition.midlet.MIDlet;

/** A state around a GameStateController (inner), shown over it: it hands every message on. */
public final class WrappedScreen implements GameState {

    public GameState inner;

    public WrappedScreen(GameState inner) {
        this.inner = inner;
    }

    public final boolean handleMessage(MIDlet midlet, int messageType, int code, Object data) {
        // The inner state's result is returned as it is, so wrapping does not change which
        // messages count as handled.
        return inner.handleMessage(midlet, messageType, code, data);
    }
}
