/*
 * Takes the main plugin, the player, a key and the pipeline, packed in args. execute gets a
 * decoder through the overridable decoder method and an encoder from the NMS adapter, records the
 * decoder on the player, and installs both through injectHandler so that uninjectHandlers can
 * later remove them. The pipeline must already hold handlers named decoder and encoder to anchor
 * against.
 */
package it.jalvedex.reflect;

import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.server.NMS;

/**
 * Installs the version's decoder just before the server's packet decoder, handing it a copy of each
 * frame that passes the checks, and the version's encoder after the server's encoder. Uninjecting
 * removes both and leaves the server's own handlers as they were.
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
     * Casts the player to BukkitProtocolPlayer to store the decoder, so any other ProtocolPlayer
     * implementation throws ClassCastException here.
     */
    private void install(ProtocolPlayer player, ChannelPipeline pipeline, LPXAbstractDecoder decoder, LPXAbstractEncoder encoder) {
        ((BukkitProtocolPlayer) player).setProtocol(decoder);
        decoder.setCopy(true);
        player.injectHandler(new LPXHandler() {
            @Override
            public String getName() {
                return "security_decoder";
            }

            @Override
            public void inject(ChannelPipeline pipeline) {
                // Netty's addBefore throws if no handler named decoder is present, or if
                // security_decoder is already there.
                pipeline.addBefore("decoder", getName(), decoder);
            }
        }, pipeline);
        player.injectHandler(new LPXHandler() {
            @Override
            public String getName() {
                return "security_encoder";
            }

            @Override
            public void inject(ChannelPipeline pipeline) {
                // Placed after encoder, so it comes right after that handler in the pipeline. A
                // missing encoder or a second security_encoder makes addAfter throw.
                pipeline.addAfter("encoder", getName(), encoder);
            }
        }, pipeline);
    }
}
