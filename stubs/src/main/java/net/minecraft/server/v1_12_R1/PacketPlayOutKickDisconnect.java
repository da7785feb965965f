// Part of the server stand-in: the kick packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutKickDisconnect implements Packet<Object> {
    /**
     * The reason is dropped; the server's packet keeps it to send.
     */
    public PacketPlayOutKickDisconnect(IChatBaseComponent reason) {
    }

    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
