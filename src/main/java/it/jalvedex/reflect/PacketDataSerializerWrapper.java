/*
 * Adapts the server's packet buffer to the protocol library's serializer interface: the buffer is
 * returned as itself, and varint and item reads go to inherited methods. isValid always reports
 * true.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import net.minecraft.server.v1_13_R2.PacketDataSerializer;

public class PacketDataSerializerWrapper extends PacketDataSerializer implements LPXPacketDataSerializer {

    public PacketDataSerializerWrapper(ByteBuf wrapper) {
        super(wrapper);
    }

    @Override
    public ByteBuf getByteBuf() {
        return this;
    }

    @Override
    public int getVarInt() {
        return g();
    }

    @Override
    public void readItem() {
        k();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
