/*
 * Adds nothing to NbtFloodCheck: the constructor passes the player and options up, so the check's
 * logic lives there.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_D as the 1.12 registration names it.
 */
public class FloodDLegacyNbtCheck extends NbtFloodCheck {

    public FloodDLegacyNbtCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
