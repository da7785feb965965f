/*
 * Keeps Decoder117's decoding path and changes only the serializer, so each frame is read through
 * a ReflectivePacketDataSerializer instead of a DataSerializer.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

/**
 * Decodes the packets of a 1.18 server, and of 1.19 ones through its subclasses.
 */
public class DecoderImpl extends Decoder117 {

    /**
     * Takes nms before key, the reverse of Decoder117's constructor, and swaps them back when
     * calling up.
     */
    public DecoderImpl(LPX lpx, NMS nms, long key, ProtocolPlayer player) {
        super(lpx, key, nms, player);
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        return new ReflectivePacketDataSerializer(byteBuf);
    }
}
