/*
 * Turns a player's serverbound frame into a packet: createDataSerialize wraps the frame in a
 * DataSerializer, and executeDecode casts that serializer to PacketDataSerializer and hands it to
 * PacketRegistry.readServerbound with the packet id. It then passes the result to finish together
 * with the buffer and serializer.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.server.NMS;

import java.util.List;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.PacketRegistry;

/**
 * Decodes the packets of a 1.17 server, and of later ones through its subclasses.
 */
public class Decoder117 extends PacketDecoder {

    public Decoder117(LPX lpx, long key, NMS nms, ProtocolPlayer player) {
        super(lpx, nms, key, player);
    }

    @Override
    public LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf) {
        return new DataSerializer(byteBuf);
    }

    @Override
    public Object executeDecode(ChannelHandlerContext ctx, ByteBuf buf, List list, LPXPacketDataSerializer serializer, int packetId) throws Exception {
        // This needs the serializer from createDataSerialize to be a PacketDataSerializer; any
        // other kind throws ClassCastException here.
        return finish(buf, serializer, PacketRegistry.readServerbound(packetId, (PacketDataSerializer) serializer));
    }
}
