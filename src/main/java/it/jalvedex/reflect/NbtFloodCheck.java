/*
 * Feeds RateCheck only the item packets that carry an NBT tag. The cast assumes every packet given
 * to counts is a WrappedLegacyNBT, and any other type throws.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;

/**
 * FLOOD_D: too many items with NBT.
 */
public class NbtFloodCheck extends RateCheck {

    public NbtFloodCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    protected boolean counts(WrappedPacket packet) {
        return ((WrappedLegacyNBT) packet).getTag() != null;
    }
}
