package unnamed;

/** Marks the classes that take the game's events; it declares no members. */
public interface GameEventHandler {
}
