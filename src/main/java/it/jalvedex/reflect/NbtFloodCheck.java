package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * FLOOD_D: too many items with NBT.
 */
public class NbtFloodCheck extends RateCheck {

    public NbtFloodCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
