/*
 * Adds two Stage handlers to a player's Netty pipeline. inject puts the frame stage before
 * "splitter" under getName() and the packet stage before "packet_handler" under PACKETS, and
 * uninject removes them. Each stage asks the player for the checks of the wrapped message's type
 * and runs them in order, stopping at the first cancel.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.util.ReferenceCountUtil;

import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.CommonPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedByteBuf;

/**
 * Checks what a player sends at two places of its pipeline: each raw frame, with its length
 * prefix, right before the frame splitter, goes to the WrappedByteBuf checks; each decoded packet,
 * right before the server's packet handler, goes to the CommonPacket checks. A cancelled message
 * goes no further.
 */
public class InboundPacketHandler implements LPXHandler {

    /**
     * The packet stage's pipeline name; uninject looks it up by this name.
     */
    private static final String PACKETS = "security_packets";

    private final ProtocolPlayer player;

    /**
     * main is not kept; only the player is needed to look up checks.
     */
    public InboundPacketHandler(LPXMain main, ProtocolPlayer player) {
        this.player = player;
    }

    @Override
    public String getName() {
        return "security_frames";
    }

    @Override
    public void inject(ChannelPipeline pipeline) {
        pipeline.addBefore("splitter", getName(), new Stage(true));
        // Netty's addBefore throws on a name already in the pipeline or on a missing base handler,
        // so injecting twice, or into a pipeline without these handlers, fails.
        pipeline.addBefore("packet_handler", PACKETS, new Stage(false));
    }

    @Override
    public void uninject(ChannelPipeline pipeline) {
        // The packet stage is removed here, and only when present, since remove throws
        // NoSuchElementException for a name it cannot find.
        LPXHandler.super.uninject(pipeline);
        if (pipeline.get(PACKETS) != null) {
            pipeline.remove(PACKETS);
        }
    }

    private final class Stage extends ChannelInboundHandlerAdapter {
        private final boolean frames;

        private Stage(boolean frames) {
            this.frames = frames;
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            // Each stage checks only its own kind of message. The frame stage passes on anything
            // that is not a ByteBuf, and the packet stage passes ByteBufs through, both unchanged.
            if (frames != msg instanceof ByteBuf) {
                super.channelRead(ctx, msg);
                return;
            }
            WrappedPacket packet = frames ? new WrappedByteBuf((ByteBuf) msg) : new CommonPacket(msg);
            for (Check check : player.getChecks(packet.getType())) {
                check.handle(player, packet);
                if (packet.isCancelled()) {
                    // A cancelled message is not passed on, so it must be released here; nothing
                    // later in the pipeline will free it.
                    ReferenceCountUtil.release(msg);
                    return;
                }
            }
            super.channelRead(ctx, msg);
        }
    }
}
