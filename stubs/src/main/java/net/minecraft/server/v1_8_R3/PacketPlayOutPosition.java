// Part of the server stand-in: an outbound packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPosition implements Packet<Object> {
    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
