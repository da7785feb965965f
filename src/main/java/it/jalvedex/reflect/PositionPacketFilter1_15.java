/*
 * Classifies outgoing 1.15 packets as position-changing for the encoder pipeline. handle wraps a
 * computed long and the packet into a two-slot array for isTeleportPacket, which uses only slot 1.
 * When the handler's shared flow flag is true, only player position packets count; when it is
 * false, entity teleport and respawn packets count too.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_15_R1.PacketPlayOutPosition;
import net.minecraft.server.v1_15_R1.PacketPlayOutRespawn;

public class PositionPacketFilter1_15 extends PacketEncoderBase {
    protected PositionPacketFilter1_15(LPX lpx, ProtocolPlayer protocolPlayer) {
        super(lpx, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        Packet packet = (Packet) packetArray[1];
        // The static flag is read on each call, so a change to it takes effect on the next packet.
        boolean enabled = Minecraft115Handler.flowFlag;
        if (enabled) {
            return packet instanceof PacketPlayOutPosition;
        }
        return  packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }


    @Override
    public boolean handle(Object message) {
        long key = 0x16346a3c44ddL ^ 0x791FBA29D1CAL;
        Packet packet = (Packet) message;
        Object[] packetArray = {key,
                packet};
        return isTeleportPacket(packetArray);
    }

}
