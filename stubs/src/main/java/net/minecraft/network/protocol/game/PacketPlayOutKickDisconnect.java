// Part of the server stand-in: the kick packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutKickDisconnect implements Packet<Object> {
    /**
     * The reason is dropped; the server's packet keeps it to send.
     */
    public PacketPlayOutKickDisconnect(IChatBaseComponent reason) {
    }
}
