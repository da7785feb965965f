/*
 * Tests whether an outgoing 1.8 packet moves an entity or player. handle places a computed long
 * and the packet into an array and hands it to isTeleportPacket, which checks only the packet. The
 * handler's shared integer flag narrows the match to player position packets for any non-zero
 * value; at zero, entity teleport and respawn packets also match.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutPosition;
import net.minecraft.server.v1_8_R3.PacketPlayOutRespawn;

public class PositionPacketFilter1_8 extends PacketEncoderBase {
    protected PositionPacketFilter1_8(LPX lpx, ProtocolPlayer protocolPlayer) {
        super(lpx, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        Packet packet = (Packet) packetArray[1];
        // Any non-zero value narrows the match, so mode 1 and mode -1 behave the same.
        int mode = NmsV18Handler.flowFlag;
        if (mode != 0) {
            return packet instanceof PacketPlayOutPosition;
        }
        return packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }


    @Override
    public boolean handle(Object message) {
        long key = 0x16346a3c44ddL ^ 0x57D8979161A1L;
        Packet packet = (Packet) message;
        Object[] packetArray = {key,
                packet};
        return isTeleportPacket(packetArray);
    }

}
