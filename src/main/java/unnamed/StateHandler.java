package unnamed;

import TigerWoodsPGATOUR07.EASports.GameState;

/** The name GameStateController gives the GameState it implements. */
public interface StateHandler extends GameState {
}
