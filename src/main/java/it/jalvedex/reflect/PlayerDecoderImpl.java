/*
 * Adds nothing to DecoderImpl; the constructor only reorders its arguments, passing key before
 * player to the superclass.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Decodes the packets of a 1.19.3 server.
 */
public class PlayerDecoderImpl extends DecoderImpl {

    public PlayerDecoderImpl(LPX lpx, NMS nms, ProtocolPlayer player, long key) {
        super(lpx, nms, key, player);
    }

}
