// Part of the server stand-in: the kick packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutKickDisconnect implements Packet<Object> {
    private final IChatBaseComponent reason;

    public PacketPlayOutKickDisconnect(IChatBaseComponent reason) {
        this.reason = reason;
    }

    public IChatBaseComponent reason() {
        return reason;
    }
}
