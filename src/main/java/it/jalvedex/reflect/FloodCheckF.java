/*
 * Adds nothing to RateCheck: the constructor passes the player and options up, so all counting
 * happens there.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_F: the server sends the player too many packets.
 */
public class FloodCheckF extends RateCheck {

    public FloodCheckF(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
