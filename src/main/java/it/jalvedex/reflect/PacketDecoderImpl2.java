package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Decodes the packets of a 1.19 server.
 */
public class PacketDecoderImpl2 extends DecoderImpl {

    public PacketDecoderImpl2(LPX lpx, long key, NMS nms, ProtocolPlayer player) {
        super(lpx, nms, key, player);
    }

}
