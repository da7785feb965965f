package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedByteBuf;

/**
 * NETTY_A: a raw frame longer than max-size is dropped.
 */
public class NettyByteBufCheck extends BufferedCheck {

    private int maxSize;

    public NettyByteBufCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSize = getConfig2(new Object[0]).getInt(configPath(new Object[]{"max-size", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedByteBuf packet = (WrappedByteBuf) args[1];
        long key = (Long) args[2];
        int value = packet.getBuf().readableBytes();
        if (value > maxSize) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("size", value)}});
        }
    }
}
