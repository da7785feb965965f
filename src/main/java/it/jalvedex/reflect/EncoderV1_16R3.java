/*
 * Decides whether an outgoing 1.16 R3 packet is teleport-like. handle wraps the packet in a
 * two-element array, and isTeleportPacket reads only index 1 of that array.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_16_R3.PacketPlayOutPosition;
import net.minecraft.server.v1_16_R3.PacketPlayOutRespawn;

public class EncoderV1_16R3 extends PacketEncoderBase {
    protected EncoderV1_16R3(LPX lpx, ProtocolPlayer protocolPlayer) {
        super(lpx, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        Packet packet = (Packet) packetArray[1];
        // While NmsAdapter.flag is nonzero, only player position packets count. Otherwise entity
        // teleport and respawn packets count as well.
        boolean enabled = NmsAdapter.flag != 0;
        if (enabled) {
            return packet instanceof PacketPlayOutPosition;
        }
        return  packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }

    @Override
    public boolean handle(Object message) {
        long key = 0x16346a3c44ddL ^ 0x791FBA29D1CAL;
        // A message that is not a Packet throws ClassCastException here.
        Packet packet = (Packet) message;
        // Index 0 holds a value that isTeleportPacket never reads.
        Object[] packetArray = {key,
                packet};
        return isTeleportPacket(packetArray);
    }

}
