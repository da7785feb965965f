// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_13_R2;

public class PacketPlayInCustomPayload implements Packet<Object> {
    public String tag;
    public PacketDataSerializer data;

    @Override
    public void read(PacketDataSerializer serializer) {
        tag = serializer.readString(32767);
        // Copies the rest with no size cap; the server rejects payloads over 32767 bytes.
        data = new PacketDataSerializer(serializer.readBytes(serializer.readableBytes()));
    }
}
