/*
 * Cancels and flags a creative item carrying more NBT tags than the configured max-tags, and
 * records the count in the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

/**
 * CREATIVE_C: a creative item with more than max-tags NBT tags is dropped.
 */
public class CreativeSlotCheckC extends BufferedCheck {

    private int maxTags;

    public CreativeSlotCheckC(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxTags = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-tags", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedSetSlot packet = (WrappedSetSlot) args[1];
        long key = (Long) args[2];
        // A null tag list counts as zero, so it passes whenever max-tags is not negative. With
        // max-tags at 10, eleven tags are cancelled.
        int value = packet.getNbts() == null ? 0 : packet.getNbts().size();
        if (value > maxTags) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("tags", value)}});
        }
    }
}
