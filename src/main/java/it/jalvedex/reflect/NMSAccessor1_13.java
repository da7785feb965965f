/*
 * Implements NMSAccessor against the v1_13_R2 server. Every player method casts to CraftPlayer, so
 * any other Player implementation throws, and reaches the connection through
 * getHandle().playerConnection.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.server.NMSAccessor;

import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.MinecraftServer;
import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutKickDisconnect;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMSAccessor1_13 implements NMSAccessor {
    @Override
    public Object getMinecraftServerConnection() {
        return MinecraftServer.getServer().getServerConnection();
    }

    @Override
    public Object getPlayerConnection(Player player) {
        return ((CraftPlayer) player).getHandle().playerConnection;
    }

    @Override
    public Channel getChannel(Player player) {
        return ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
    }

    /**
     * The Object is cast to Packet<?>, so only a v1_13_R2 packet can be sent.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    @Override
    public void sendKickPacket(Player player, String message) {
        // The message goes to ChatSerializer.a unchanged. The component it returns is wrapped in a
        // kick packet and sent through sendPacket like any other packet.
        IChatBaseComponent comp = IChatBaseComponent.ChatSerializer.a(message);
        sendPacket(player, new PacketPlayOutKickDisconnect(comp));
    }
}
