// Part of the server stand-in: the server of this version.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketRegistry;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutPosition;
import net.minecraft.network.protocol.game.PacketPlayOutRespawn;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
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
        Packet<?> packet = PacketRegistry.readServerbound(serializer.j(), serializer);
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
