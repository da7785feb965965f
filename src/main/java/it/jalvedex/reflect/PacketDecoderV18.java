/*
 * Decodes 1.8 serverbound packets with a PacketItemSerializer bound to the player. Each packet is
 * created by id from PacketRegistry, read when one exists, and passed with the buffer and
 * serializer to finish.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.server.NMS;

import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketDataSerializer;
import net.minecraft.server.v1_8_R3.PacketRegistry;

/**
 * Decodes the packets of a 1.8 server, running the item NBT checks while items are read.
 */
public class PacketDecoderV18 extends PacketDecoder {

    public PacketDecoderV18(LPX lpx, short high, char middle, NMS nms, int low, ProtocolPlayer player) {
        // Packs the three parts into one long: high fills bits 48 to 63, middle bits 32 to 47 and
        // low bits 0 to 31. Masking low with 0xFFFFFFFFL keeps a negative int from sign-extending
        // over the upper bits; for example, high 1, middle 2 and low -1 give 0x00010002FFFFFFFF.
        super(lpx, nms, (long) high << 48 | (long) middle << 32 | (low & 0xFFFFFFFFL), player);
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        return new PacketItemSerializer(byteBuf, player);
    }

    @Override
    public Object executeDecode(ChannelHandlerContext ctx, ByteBuf buf, List list, LPXPacketDataSerializer serializer, int packetId) throws Exception {
        Packet<?> packet = PacketRegistry.createServerbound(packetId);
        if (packet != null) {
            packet.read((PacketDataSerializer) serializer);
        }
        return finish(buf, serializer, packet);
    }
}
