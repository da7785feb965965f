// Part of the server stand-in: an outbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutRespawn implements Packet<Object> {
}
