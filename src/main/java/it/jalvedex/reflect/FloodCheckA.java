/*
 * Adds nothing to RateCheck: the constructor passes the player and options up, so all counting
 * happens there.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_A: too many packets in a short window.
 */
public class FloodCheckA extends RateCheck {

    public FloodCheckA(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
