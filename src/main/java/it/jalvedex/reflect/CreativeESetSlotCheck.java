/*
 * Adds nothing to CreativeSlotCheck. It inherits the same max-data limit and loading, only under
 * another class name.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * CREATIVE_E as the 1.12 registration names it.
 */
public class CreativeESetSlotCheck extends CreativeSlotCheck {

    public CreativeESetSlotCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
