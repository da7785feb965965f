/*
 * Decides whether an outgoing 1.12 packet changes position. handle packs a computed long and the
 * packet into an array and passes it to isTeleportPacket, which reads only the packet. If the
 * adapter's shared fallback flag is set, only the player position packet matches; otherwise entity
 * teleport and respawn packets match as well.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutPosition;
import net.minecraft.server.v1_12_R1.PacketPlayOutRespawn;

public class PositionPacketFilter1_12 extends PacketEncoderBase {
    protected PositionPacketFilter1_12(LPX lpx, ProtocolPlayer protocolPlayer) {
        super(lpx, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        // The packet must sit at index 1, since index 0 holds the key from handle.
        Packet packet = (Packet) packetArray[1];
        boolean fallbackEnabled = Nms1_12Adapter.fallbackEnabled;
        if (fallbackEnabled) {
            return packet instanceof PacketPlayOutPosition;
        }
        return packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }


    @Override
    public boolean handle(Object message) {
        long key = 0x16346a3c44ddL ^ 0x5DD9A481F983L;
        Packet packet = (Packet) message;
        Object[] packetArray = {key,
                packet};
        return isTeleportPacket(packetArray);
    }

}
