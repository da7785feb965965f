/*
 * Measures nesting by counting every '{' and '[' in the tag's string form, not by depth, so
 * siblings and brackets inside text also count. For example, "{a:[1],b:{c:2}}" counts 3, although
 * its depth is 2.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;

/**
 * FLOOD_C: an item whose NBT nests more than max-nesting compounds and lists is dropped while it is decoded.
 */
public class LegacyNbtFloodCheckC extends BufferedCheck {

    private int maxNesting;

    public LegacyNbtFloodCheckC(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        // Until loadOptions runs maxNesting is 0, so any tag with a single brace is dropped.
        maxNesting = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-nesting", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedLegacyNBT packet = (WrappedLegacyNBT) args[1];
        long key = (Long) args[2];
        // A packet with no tag counts 0 and always passes.
        long value = packet.getTag() == null ? 0 : packet.getTag().toString().chars().filter(c -> c == '{' || c == '[').count();
        if (value > maxNesting) {
            // The packet is cancelled before the violation is handled, so it is dropped whatever
            // handleViolation does.
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("nesting", value)}});
        }
    }
}
