/*
 * Changes only which decoder Config installs: it asks NMS for its protocol decoder with false as
 * the last argument. Any exception from that call goes to the caller.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Installs ProtocolSupport's decoder of the version before the server's decoder.
 */
public class LegacyNettyAdapter extends Config {

    @Override
    protected LPXAbstractDecoder decoder(NMS nms, LPXMain main, ProtocolPlayer player) throws Exception {
        return nms.getProtocolDecoder(main, player, false);
    }
}
