package TigerWoodsPGATOUR07.EASports;

import javax.microedition.midlet.MIDlet;

/**
 * A state on GameScreen's stack. The screen talks to it through message types: 257/258 key
 * pressed/released, 28673 a command, 65530 paint (data = Graphics), 65531/65532 ENTER/LEAVE
 * (code = transition code, data = transition parameter), 65533/65534 pause/resume and 65535
 * the per-frame update. Returning false refuses an ENTER or LEAVE.
 */
public interface GameState {

    /**
     * code is the key for key messages, the command for 28673 and the transition code for ENTER
     * and LEAVE.
     */
    boolean handleMessage(MIDlet midlet, int messageType, int code, Object data);
}
