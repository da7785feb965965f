// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_15_R1;

public class PacketPlayInTabComplete implements Packet<Object> {
    private int id;
    private String text;

    @Override
    public void read(PacketDataSerializer serializer) {
        id = serializer.g();
        text = serializer.readString(32500);
    }

    public int b() {
        return id;
    }

    public String c() {
        return text;
    }
}
