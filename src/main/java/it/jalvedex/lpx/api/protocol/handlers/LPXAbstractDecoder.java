/*
 * Netty handler contract for decoding: build a serializer over an incoming buffer, then decode
 * from it given the packet id and an output list.
 */
package it.jalvedex.lpx.api.protocol.handlers;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import java.util.List;

public interface LPXAbstractDecoder extends ChannelHandler {

    /**
     * Raw List; the element type is left to implementations.
     */
    Object executeDecode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List list, LPXPacketDataSerializer packetDataSerializer, int packetId) throws Exception;

    LPXPacketDataSerializer createDataSerialize(ByteBuf byteBuf);

    void setCopy(boolean copy);
}
