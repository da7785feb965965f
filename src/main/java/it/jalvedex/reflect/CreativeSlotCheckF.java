/*
 * Cancels and flags a creative item whose stack amount is negative or above max-amount, and
 * records the amount in the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

/**
 * CREATIVE_F: a creative item whose amount is below 0 or above max-amount is dropped.
 */
public class CreativeSlotCheckF extends BufferedCheck {

    private int maxAmount;

    public CreativeSlotCheckF(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxAmount = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-amount", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedSetSlot packet = (WrappedSetSlot) args[1];
        long key = (Long) args[2];
        // A missing item counts as amount 0. With max-amount at 64, both 65 and -1 are cancelled.
        int value = packet.getItemStack() == null ? 0 : packet.getItemStack().getAmount();
        if (value < 0 || value > maxAmount) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("amount", value)}});
        }
    }
}
