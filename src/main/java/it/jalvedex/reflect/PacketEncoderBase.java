/*
 * Outbound Netty handler that never holds back a write. It asks the subclass's handle whether the
 * message is a teleport, and if so records the player's last teleport before forwarding the
 * message.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;

/**
 * Passes on every packet the server sends; one that handle accepts updates the player's last
 * teleport.
 */
public abstract class PacketEncoderBase extends ChannelOutboundHandlerAdapter implements LPXAbstractEncoder {

    protected final LPX lpx;
    protected final ProtocolPlayer player;

    protected PacketEncoderBase(LPX lpx, ProtocolPlayer player) {
        this.lpx = lpx;
        this.player = player;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // The instanceof test runs first, so handle never receives a ByteBuf and only ever sees
        // packet objects.
        if (!(msg instanceof ByteBuf) && handle(msg)) {
            player.updateLastTeleport();
        }
        super.write(ctx, msg, promise);
    }
}
