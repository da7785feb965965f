// Part of the server stand-in: a packet, read from its serializer.
package net.minecraft.server.v1_12_R1;

import java.io.IOException;

public interface Packet<T> {
    void read(PacketDataSerializer serializer) throws IOException;
}
