/*
 * Reports each outgoing message to the check manager's listener, then passes it on unchanged.
 */
package it.jalvedex.reflect;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXHandler;

/**
 * Hands each packet the server sends the player to the check manager's listener.
 */
public class OutboundPacketHandler extends ChannelOutboundHandlerAdapter implements LPXHandler {

    private final LPXMain main;
    private final ProtocolPlayer player;

    public OutboundPacketHandler(LPXMain main, ProtocolPlayer player) {
        this.main = main;
        this.player = player;
    }

    @Override
    public String getName() {
        return "security_outbound";
    }

    @Override
    public void inject(ChannelPipeline pipeline) {
        // Netty runs outbound handlers from tail to head, so a handler added after "encoder" sees
        // packet objects before they are encoded. The pipeline must already hold a handler named
        // "encoder", or addAfter throws.
        pipeline.addAfter("encoder", getName(), this);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        main.getCheckManager().getListener().onPacketOut(player, msg);
        // Forwarding comes after the listener call, so an exception from the listener keeps this
        // message from being written.
        super.write(ctx, msg, promise);
    }
}
