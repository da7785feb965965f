/*
 * Reads packet data from a wrapped Netty ByteBuf: variable-length ints, items and a validity test.
 */
package it.jalvedex.lpx.api.protocol;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

public interface LPXPacketDataSerializer {

    ByteBuf getByteBuf();

    int getVarInt();

    void readItem() throws IOException;

    boolean isValid();
}
