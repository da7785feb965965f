/*
 * Adapts the v1_16_R3 PacketDataSerializer to LPXPacketDataSerializer. The object is itself the
 * ByteBuf it returns, getVarInt and readItem call the inherited g and k, and isValid always
 * reports true.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import net.minecraft.server.v1_16_R3.PacketDataSerializer;

/**
 * The packet buffer of a 1.16 server.
 */
public class PacketDataSerializer116 extends PacketDataSerializer implements LPXPacketDataSerializer {

    public PacketDataSerializer116(ByteBuf wrapper) {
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
