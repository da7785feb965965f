// Part of the server stand-in: the server of this version.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketDataSerializer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutPosition;
import net.minecraft.server.v1_12_R1.PacketPlayOutRespawn;
import net.minecraft.server.v1_12_R1.PacketRegistry;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import standin.StandInPlayer;
import standin.StandInServer;

public class CraftServer extends StandInServer {
    @Override
    protected StandInPlayer newPlayer(String name, UUID uuid, Channel channel) {
        return new CraftPlayer(this, name, uuid, channel);
    }

    @Override
    protected Object decode(ByteBuf frame) throws Exception {
        PacketDataSerializer serializer = new PacketDataSerializer(frame);
        Packet<?> packet = PacketRegistry.createServerbound(serializer.g());
        if (packet != null) {
            packet.read(serializer);
        }
        return packet;
    }

    @Override
    public Object outboundPacket(String kind) {
        switch (kind) {
            case "teleport":
                return new PacketPlayOutEntityTeleport();
            case "respawn":
                return new PacketPlayOutRespawn();
            default:
                return new PacketPlayOutPosition();
        }
    }
}
