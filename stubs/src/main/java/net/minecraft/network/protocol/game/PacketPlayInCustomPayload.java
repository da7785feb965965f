// Part of the server stand-in: a serverbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;

public class PacketPlayInCustomPayload implements Packet<Object> {
    public String c;
    private PacketDataSerializer data;

    public PacketPlayInCustomPayload(PacketDataSerializer serializer) {
        c = serializer.readString(32767);
        // Unlike the server, no 32767-byte payload cap is checked.
        data = new PacketDataSerializer(serializer.readBytes(serializer.readableBytes()));
    }

    public PacketDataSerializer c() {
        return data;
    }
}
