package it.jalvedex.reflect;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Installs the version's decoder where the server's packet decoder sits and the version's encoder
 * after the server's encoder. On a plain server the decoder takes the server decoder's place;
 * uninjecting gives the server its own decoder back.
 */
public class Config implements FieldReflection {

    public static int guard;

    @Override
    public void execute(Object... args) throws Exception {
        LPXMain main = (LPXMain) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];
        NMS nms = LPXMain.serverVersion.getNmsAdapter((Long) args[2]);
        install(player, (ChannelPipeline) args[3], decoder(nms, main, player), nms.getEncoder(main, player));
    }

    protected LPXAbstractDecoder decoder(NMS nms, LPXMain main, ProtocolPlayer player) throws Exception {
        return nms.getDecoder(main, player);
    }

    /**
     * Whether the decoder sits before the server's decoder and hands it a copy of each frame it
     * lets through, instead of taking its place.
     */
    protected boolean copy() {
        return false;
    }

    private void install(ProtocolPlayer player, ChannelPipeline pipeline, LPXAbstractDecoder decoder, LPXAbstractEncoder encoder) {
        ((BukkitProtocolPlayer) player).setProtocol(decoder);
        decoder.setCopy(copy());
        player.injectHandler(new LPXHandler() {
            private ChannelHandler replaced;

            @Override
            public String getName() {
                return "security_decoder";
            }

            @Override
            public void inject(ChannelPipeline pipeline) {
                if (copy()) {
                    pipeline.addBefore("decoder", getName(), decoder);
                } else {
                    replaced = pipeline.replace("decoder", getName(), decoder);
                }
            }

            @Override
            public void uninject(ChannelPipeline pipeline) {
                if (replaced != null && pipeline.get(getName()) != null) {
                    pipeline.replace(getName(), "decoder", replaced);
                } else {
                    LPXHandler.super.uninject(pipeline);
                }
            }
        }, pipeline);
        player.injectHandler(new LPXHandler() {
            @Override
            public String getName() {
                return "security_encoder";
            }

            @Override
            public void inject(ChannelPipeline pipeline) {
                pipeline.addAfter("encoder", getName(), encoder);
            }
        }, pipeline);
    }
}
