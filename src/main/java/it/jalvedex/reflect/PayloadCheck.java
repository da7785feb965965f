/*
 * Overrides nothing and relies entirely on RateCheck for counting.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * PAYLOAD_E: too many plugin messages.
 */
public class PayloadCheck extends RateCheck {

    public PayloadCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
