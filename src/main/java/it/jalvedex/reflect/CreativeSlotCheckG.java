/*
 * Adds no logic to RateCheck. Its static enabled flag is read by CreativeSlotCheckA to decide
 * whether printer users are skipped.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * CREATIVE_G: too many creative slot changes.
 */
public class CreativeSlotCheckG extends RateCheck {

    public static boolean enabled;

    public CreativeSlotCheckG(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
