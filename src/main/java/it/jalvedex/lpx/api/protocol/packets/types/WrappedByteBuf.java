/*
 * Wraps a raw Netty buffer with no packet object. The buffer is stored as given, and nothing here
 * releases it, unlike WrappedPayload's cancel.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class WrappedByteBuf extends WrappedPacket {

    private final ByteBuf buf;

    public WrappedByteBuf(ByteBuf buf) {
        super(null);
        this.buf = buf;
    }

    public ByteBuf getBuf() {
        return buf;
    }

    @Override
    public Class getType() {
        return getClass();
    }
}
