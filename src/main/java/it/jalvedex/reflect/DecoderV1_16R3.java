/*
 * Decodes serverbound packets on the 1.16 R3 internals in two steps.
 * PacketRegistry.createServerbound makes an empty packet for the id, and the packet then fills
 * itself from the PacketDataSerializer116 that createDataSerialize wraps around the frame. The
 * result, which may be null, goes to finish.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.server.NMS;

import java.util.List;

import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketDataSerializer;
import net.minecraft.server.v1_16_R3.PacketRegistry;

/**
 * Decodes the packets of a 1.16 server.
 */
public class DecoderV1_16R3 extends PacketDecoder {

    public DecoderV1_16R3(LPX lpx, byte high, NMS nms, ProtocolPlayer player, int middle, int low) {
        // Packs three parts into one 64-bit key: high's 8 bits at bits 56–63, middle's 32 bits at
        // 24–55 and low's lower 24 bits at 0–23. For example, high 0x01, middle 2 and low 3 give
        // 0x0100000002000003.
        super(lpx, nms, (long) (high & 0xFF) << 56 | (middle & 0xFFFFFFFFL) << 24 | (low & 0xFFFFFF), player);
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        return new PacketDataSerializer116(byteBuf);
    }

    @Override
    public Object executeDecode(ChannelHandlerContext ctx, ByteBuf buf, List list, LPXPacketDataSerializer serializer, int packetId) throws Exception {
        Packet<?> packet = PacketRegistry.createServerbound(packetId);
        // An unknown id gives null, so the read is skipped and null still goes to finish.
        if (packet != null) {
            packet.read((PacketDataSerializer) serializer);
        }
        return finish(buf, serializer, packet);
    }
}
