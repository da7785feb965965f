// Part of the server stand-in: an outbound packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutRespawn implements Packet<Object> {
    /**
     * Reads nothing; the server's packet reads its fields back in.
     */
    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
