/*
 * Inherits everything from NbtNettyCheck, so it applies the same max-size test under a separate
 * class.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * NETTY_B as the 1.12 registration names it.
 */
public class NettyBLegacyNbtCheck extends NbtNettyCheck {

    public NettyBLegacyNbtCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }
}
