/*
 * Cancels and flags a creative slot change whose item data value is negative or above max-data,
 * and records the value in the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

/**
 * CREATIVE_E: a creative item with a data value below 0 or above max-data is dropped.
 */
public class CreativeSlotCheck extends BufferedCheck {

    private int maxData;

    public CreativeSlotCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        // Read from this check's section each time loadOptions runs.
        maxData = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-data", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedSetSlot packet = (WrappedSetSlot) args[1];
        long key = (Long) args[2];
        // A slot change with no item counts as data 0, which passes whenever max-data is at least
        // 0.
        int value = packet.getItemStack() == null ? 0 : packet.getItemStack().getDurability();
        // With max-data at 15, data 16 and data -1 are both cancelled, while 0 through 15 pass.
        if (value < 0 || value > maxData) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("data", value)}});
        }
    }
}
