/*
 * Cancels and flags a creative item whose measured size is above the configured max-size, and
 * records the size in the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

/**
 * CREATIVE_D: a creative item whose data and meta, as text, are longer than max-size is dropped.
 */
public class CreativeSlotCheckD extends BufferedCheck {

    private int maxSize;

    public CreativeSlotCheckD(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSize = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-size", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedSetSlot packet = (WrappedSetSlot) args[1];
        long key = (Long) args[2];
        // The size comes from PacketUtils.itemSize. A missing item counts as 0, so it always
        // passes with a max-size of 0 or more.
        int value = packet.getItemStack() == null ? 0 : PacketUtils.itemSize(new Object[]{1L, packet.getItemStack()});
        if (value > maxSize) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("size", value)}});
        }
    }
}
