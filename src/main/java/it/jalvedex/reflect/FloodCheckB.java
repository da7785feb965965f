/*
 * Adds nothing to RateCheck: the constructor passes the player and options up, so all counting
 * happens there.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_B: too many packets in a long window.
 */
public class FloodCheckB extends RateCheck {

    public FloodCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
