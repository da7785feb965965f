// Part of the server stand-in: the kick packet.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutKickDisconnect implements Packet<Object> {
    private final IChatBaseComponent reason;

    public PacketPlayOutKickDisconnect(IChatBaseComponent reason) {
        this.reason = reason;
    }

    public IChatBaseComponent reason() {
        return reason;
    }

    @Override
    public void read(PacketDataSerializer serializer) {
    }
}
