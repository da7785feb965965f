/*
 * Implements NMSAccessor against v1_16_R3 server internals. Each player method casts the Bukkit
 * Player to CraftPlayer and reaches the player connection of its handle, so passing any Player
 * that is not a CraftPlayer fails with ClassCastException.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.server.NMSAccessor;

import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.MinecraftServer;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutKickDisconnect;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMSAccessorV1_16R3 implements NMSAccessor {

    @Override
    public Object getMinecraftServerConnection() {
        return MinecraftServer.getServer().getServerConnection();
    }

    @Override
    public Object getPlayerConnection(Player player) {
        return ((CraftPlayer)player).getHandle().playerConnection;
    }

    @Override
    public Channel getChannel(Player player) {
        return ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
    }

    /**
     * The object must be an NMS Packet, since the cast is unchecked at compile time.
     */
    @Override
    public void sendPacket(Player player, Object object) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>) object);
    }

    /**
     * Converts reason into a chat component with the chat serializer, then sends a kick-disconnect
     * packet through sendPacket.
     */
    @Override
    public void sendKickPacket(Player player, String reason) {
        sendPacket(player, new PacketPlayOutKickDisconnect(IChatBaseComponent.ChatSerializer.a(reason)));
    }

}
