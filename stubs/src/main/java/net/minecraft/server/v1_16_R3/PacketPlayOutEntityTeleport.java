// Part of the server stand-in: an outbound packet.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    /**
     * Empty here; the server's packet reads its fields.
     */
    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
