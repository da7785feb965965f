/*
 * Adds nothing to TeleportRespawnFilter. Its protected constructor limits creation to this package
 * and subclasses.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

public class Encoder117 extends TeleportRespawnFilter {

    protected Encoder117(LPX lpx, ProtocolPlayer player) {
        super(lpx, player);
    }
}
