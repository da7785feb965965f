/*
 * Turns an untyped argument array into a SessionHandler.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

public class HandlerFactory extends NmsV18Handler {

    /**
     * The slots must hold, in order, an LPX, an NMS, a ProtocolPlayer and a Boolean, or a cast
     * fails.
     */
    public PacketDecoder createHandler(Object[] args) {
        return new SessionHandler(
                (LPX) args[0],
                (NMS) args[1],
                (ProtocolPlayer) args[2],
                (Boolean) args[3]
        );
    }
}
