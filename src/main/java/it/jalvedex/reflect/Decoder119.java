/*
 * Adds nothing to DecoderImpl; the constructor only passes the arguments up, putting key and nms
 * in the order DecoderImpl takes.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Decodes the packets of a 1.19 server.
 */
public class Decoder119 extends DecoderImpl {

    public Decoder119(LPX lpx, long key, NMS nms, ProtocolPlayer player) {
        super(lpx, nms, key, player);
    }

}
