/*
 * Inbound Netty handler placed before "packet_handler". For each message it checks the player's
 * name against the logged-player list in the settings, queues a LogPacket on the log worker when
 * the name matches, and always passes the message on.
 */
package it.jalvedex.reflect;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.packets.types.LogPacket;

/**
 * Queues each packet that reaches the server from a player named in the packet-log setting.
 */
public class PacketLoggingHandler extends ChannelInboundHandlerAdapter implements LPXHandler {

    private final LPXMain main;
    private final ProtocolPlayer player;

    public PacketLoggingHandler(LPXMain main, ProtocolPlayer player) {
        this.main = main;
        this.player = player;
    }

    @Override
    public String getName() {
        return "security_log";
    }

    @Override
    public void inject(ChannelPipeline pipeline) {
        // Inbound handlers run from head to tail, so adding this before "packet_handler" logs each
        // message before that handler receives it. The pipeline must already hold a handler by
        // that name.
        pipeline.addBefore("packet_handler", getName(), this);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        String name = player.getPlayer().getName();
        if (main.getSettings().getOptions().getLoggedPlayers().contains(name)) {
            main.getLogWorker().enqueue(new Object[]{new LogPacket(msg, name)});
        }
        super.channelRead(ctx, msg);
    }
}
