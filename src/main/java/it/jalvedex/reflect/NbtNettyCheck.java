/*
 * Reads max-size into maxSize when options load. For each item packet it measures the tag with
 * PacketUtils.utf8Length, and above the limit it cancels the packet and passes the size to
 * handleViolation.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;

/**
 * NETTY_B: an item whose NBT, as text, is longer than max-size is dropped while it is decoded.
 */
public class NbtNettyCheck extends BufferedCheck {

    private int maxSize;

    public NbtNettyCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSize = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-size", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedLegacyNBT packet = (WrappedLegacyNBT) args[1];
        long key = (Long) args[2];
        // A null tag counts as length 0, so it passes whenever max-size is 0 or more. Only a
        // length strictly above max-size fails, for example 301 against a limit of 300.
        int value = packet.getTag() == null ? 0 : PacketUtils.utf8Length(new Object[]{packet.getTag()});
        if (value > maxSize) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("size", value)}});
        }
    }
}
