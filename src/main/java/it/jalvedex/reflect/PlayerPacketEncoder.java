/*
 * Decides which outgoing 1.13 packets count as a teleport. handle puts the message in an array
 * with a key and asks isTeleportPacket, which reads only the packet at index 1.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_13_R2.PacketPlayOutPosition;
import net.minecraft.server.v1_13_R2.PacketPlayOutRespawn;

public class PlayerPacketEncoder extends PacketEncoderBase {
    protected PlayerPacketEncoder(LPX lpx, ProtocolPlayer protocolPlayer) {
        super(lpx, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        Packet packet = (Packet) packetArray[1];
        boolean fallbackEnabled = Nms113R2Adapter.converterEnabled;
        // With Nms113R2Adapter.converterEnabled set, only position packets count; otherwise entity
        // teleports and respawns also update the last teleport.
        if (fallbackEnabled) {
            return packet instanceof PacketPlayOutPosition;
        }
        return packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }

    @Override
    public boolean handle(Object message) {
        long key = 0x16346a3c44ddL ^ 0x5DD9A481F983L;
        // A message that is not a v1_13_R2 Packet makes this cast throw.
        Packet packet = (Packet) message;
        Object[] packetArray = {key,
                packet};
        return isTeleportPacket(packetArray);
    }

}
