/*
 * Implements NMSAccessor against the v1_12_R1 server. Every player method reaches the player's
 * connection through CraftPlayer.getHandle().playerConnection, and sendKickPacket builds a kick
 * packet that it sends through sendPacket.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.server.NMSAccessor;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutKickDisconnect;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Tied to the v1_12_R1 server classes. Every Player argument must be a CraftPlayer, or the cast
 * throws.
 */
public class NMSAccessor1_12 implements NMSAccessor {

    @Override
    public Object getMinecraftServerConnection() {
        // The connection is returned as Object, so callers of the NMSAccessor interface need no
        // v1_12_R1 type.
        return MinecraftServer.getServer().getServerConnection();
    }

    @Override
    public Channel getChannel(Player player) {
        // This is the Netty channel under the player's connection.
        return ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
    }

    @Override
    public Object getPlayerConnection(Player player) {
        return ((CraftPlayer) player).getHandle().playerConnection;
    }

    /**
     * The packet argument is cast to Packet<?>, so anything that is not a v1_12_R1 packet throws
     * ClassCastException.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    @Override
    public void sendKickPacket(Player player, String message) {
        // The message goes to ChatSerializer.a unchanged, and the IChatBaseComponent it returns
        // becomes the kick reason.
        final IChatBaseComponent reason = IChatBaseComponent.ChatSerializer.a(message);
        // The kick travels through sendPacket, so it uses the same connection as other packets.
        sendPacket(player, new PacketPlayOutKickDisconnect(reason));
    }
}
