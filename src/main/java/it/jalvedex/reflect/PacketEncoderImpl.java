/*
 * Inherits all behaviour from TeleportRespawnFilter. Its protected constructor limits creation to
 * this package and to subclasses.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

public class PacketEncoderImpl extends TeleportRespawnFilter {

    protected PacketEncoderImpl(LPX lpx, ProtocolPlayer player) {
        super(lpx, player);
    }
}
