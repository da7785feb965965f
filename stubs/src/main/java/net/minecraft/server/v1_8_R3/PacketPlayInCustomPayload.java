// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

public class PacketPlayInCustomPayload implements Packet<Object> {
    private String channel;
    private PacketDataSerializer data;

    @Override
    public void read(PacketDataSerializer serializer) throws IOException {
        channel = serializer.readString(20);
        // There is no 32767-byte payload limit here, unlike the real packet, which throws on a
        // larger payload.
        data = new PacketDataSerializer(serializer.readBytes(serializer.readableBytes()));
    }

    public String a() {
        return channel;
    }

    public PacketDataSerializer b() {
        return data;
    }
}
