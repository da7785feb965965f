/*
 * Compares the readable byte count of each plugin message's buffer with max-size, and cancels and
 * reports the packet when it is larger.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;

/**
 * PAYLOAD_B: a plugin message larger than max-size is dropped.
 */
public class PayloadCheckB extends BufferedCheck {

    private int maxSize;

    public PayloadCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSize = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-size", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedPayload packet = (WrappedPayload) args[1];
        long key = (Long) args[2];
        // readableBytes counts without moving the reader index, so later readers still see the
        // whole payload. Only a count strictly above the limit fails, for example 101 bytes
        // against a max-size of 100.
        int value = packet.getByteBuf().readableBytes();
        if (value > maxSize) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("size", value)}});
        }
    }
}
