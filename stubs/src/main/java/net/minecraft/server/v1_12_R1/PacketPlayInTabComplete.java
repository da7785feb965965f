// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInTabComplete implements Packet<Object> {
    private String text;

    @Override
    public void read(PacketDataSerializer serializer) {
        // Unlike the server, skips the trailing flags and optional position.
        text = serializer.readString(32767);
    }

    public String a() {
        return text;
    }
}
