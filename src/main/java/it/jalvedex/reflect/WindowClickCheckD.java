/*
 * Uses RateCheck unchanged: every packet it is given counts, and its max and window settings set
 * the limit.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * WINDOW_D: too many window clicks.
 */
public class WindowClickCheckD extends RateCheck {

    public WindowClickCheckD(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
