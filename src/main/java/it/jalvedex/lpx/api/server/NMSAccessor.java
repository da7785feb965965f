/*
 * Declares the server-level operations NMS delegates to: connection objects, a player's Netty
 * channel, packet sending and kicking.
 */
package it.jalvedex.lpx.api.server;

import io.netty.channel.Channel;

import org.bukkit.entity.Player;

public interface NMSAccessor {
    public Object getMinecraftServerConnection();
    public Object getPlayerConnection(Player player);
    public Channel getChannel(Player player) throws Exception;
    public void sendPacket(Player player, Object packetImpl);
    public void sendKickPacket(Player player, String kickMessage);
}
