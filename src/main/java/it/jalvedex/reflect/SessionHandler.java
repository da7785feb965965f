/*
 * Decoder for 1.8 servers that reads packet data through ProtocolSupport's buffer wrapper, fixed
 * to the 1.8 protocol, using an ItemStackSerializer that also carries the player.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.server.NMS;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import protocolsupport.api.ProtocolVersion;
import protocolsupport.utils.netty.WrappingBuffer;

/**
 * Decodes the packets of a 1.8 server through ProtocolSupport's serializer.
 */
public class SessionHandler extends PacketDecoderV18 {

    private final boolean position;

    public SessionHandler(LPX lpx, NMS nms, ProtocolPlayer player, boolean position) {
        super(lpx, (short) 0x1A2B, (char) 0x3C4D, nms, 0x5E6F7081, player);
        this.position = position;
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        // Each call wraps the given buffer in a new serializer, so no serializer state carries
        // over from one buffer to the next.
        return new ItemStackSerializer(new WrappingBuffer(byteBuf), ProtocolVersion.MINECRAFT_1_8, player);
    }
}
