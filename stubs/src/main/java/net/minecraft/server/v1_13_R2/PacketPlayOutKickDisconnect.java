// Part of the server stand-in: the kick packet.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutKickDisconnect implements Packet<Object> {
    /**
     * The reason is ignored; the server keeps it.
     */
    public PacketPlayOutKickDisconnect(IChatBaseComponent reason) {
    }

    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
