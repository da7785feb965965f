/*
 * Cancels and flags a creative slot change aimed at a slot below -1 or above the configured
 * max-slot, and records the slot in the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

/**
 * CREATIVE_B: a creative slot change to a slot below -1 or above max-slot is dropped.
 */
public class CreativeSlotCheckB extends BufferedCheck {

    private int maxSlot;

    public CreativeSlotCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSlot = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-slot", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedSetSlot packet = (WrappedSetSlot) args[1];
        long key = (Long) args[2];
        int value = packet.getSlot();
        // -1 is allowed. With max-slot at 45, slots -2 and 46 are cancelled.
        if (value < -1 || value > maxSlot) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("slot", value)}});
        }
    }
}
