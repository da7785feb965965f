package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_16_R3.PacketPlayOutPosition;
import net.minecraft.server.v1_16_R3.PacketPlayOutRespawn;

public class EncoderV1_16R3 extends PacketEncoderBase {
    protected EncoderV1_16R3(LPX LPX, ProtocolPlayer protocolPlayer) {
        super(LPX, protocolPlayer);
    }

    public boolean isTeleportPacket(Object[] packetArray) {
        Packet packet = (Packet) packetArray[1];
        boolean enabled = NmsAdapter.flag != 0;
        if (enabled) {
            return packet instanceof PacketPlayOutPosition;
        }
        return  packet instanceof PacketPlayOutPosition || packet instanceof PacketPlayOutEntityTeleport || packet instanceof PacketPlayOutRespawn;
    }

    @Override
    public boolean handle(Object consumer) {
        long hashCode = 0x16346a3c44ddl ^ 0x791FBA29D1CAL;
        Packet packet = (Packet) consumer;
        Object[] packetArray = {hashCode,
                packet};
        return isTeleportPacket(packetArray);
    }

}
