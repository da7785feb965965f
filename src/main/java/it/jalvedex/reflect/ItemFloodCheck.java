/*
 * Adds nothing to RateCheck: the constructor passes the player and options up, so all counting
 * happens there.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_E: too many packets that carry an item.
 */
public class ItemFloodCheck extends RateCheck {

    public ItemFloodCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
