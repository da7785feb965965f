/*
 * For each raw frame, reads a VarInt from the frame's buffer through PacketUtils.readVarInt. When
 * the value exceeds max-size, it cancels the frame and passes the value to handleViolation.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedByteBuf;

/**
 * NETTY_A: a raw frame whose declared or actual length is over max-size is dropped.
 */
public class NettyByteBufCheck extends BufferedCheck {

    private int maxSize;

    public NettyByteBufCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxSize = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-size", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedByteBuf packet = (WrappedByteBuf) args[1];
        long key = (Long) args[2];
        long value = PacketUtils.readVarInt(new Object[]{packet.getBuf(), key ^ 0x1b3e5a7c9d2fL});
        // Only values strictly above maxSize fail: with a max-size of 1000, a frame giving 1001 is
        // cancelled and flagged with size 1001, while 1000 passes.
        if (value > maxSize) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("size", value)}});
        }
    }
}
