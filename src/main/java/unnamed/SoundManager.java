package unnamed;

/**
 * The game's sound. The game ships no sounds, so nothing ever plays: stop and pause have
 * nothing to act on.
 */
public final class SoundManager {

    /** Stops what plays. */
    public final void stop() {
    }

    /** Pauses what plays, while the game is hidden. */
    public final void pause() {
    }
}
