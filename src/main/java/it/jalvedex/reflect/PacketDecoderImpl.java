/*
 * Decodes 1.12 serverbound packets. createDataSerialize supplies an NbtItemReader bound to the
 * player. executeDecode creates the packet for the id from PacketRegistry, reads it from that
 * serializer, and hands the buffer, serializer and packet to finish.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.server.NMS;

import java.util.List;

import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketDataSerializer;
import net.minecraft.server.v1_12_R1.PacketRegistry;

/**
 * Decodes the packets of a 1.12 server, running the item NBT checks while items are read.
 */
public class PacketDecoderImpl extends PacketDecoder {

    public PacketDecoderImpl(LPX lpx, long key, NMS nms, ProtocolPlayer player) {
        super(lpx, nms, key, player);
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        return new NbtItemReader(byteBuf, player);
    }

    @Override
    public Object executeDecode(ChannelHandlerContext ctx, ByteBuf buf, List list, LPXPacketDataSerializer serializer, int packetId) throws Exception {
        // An unregistered id gives null, which skips the read and reaches finish as a null packet.
        Packet<?> packet = PacketRegistry.createServerbound(packetId);
        if (packet != null) {
            // The cast needs a v1_12_R1 PacketDataSerializer; any other serializer type throws
            // ClassCastException.
            packet.read((PacketDataSerializer) serializer);
        }
        return finish(buf, serializer, packet);
    }
}
