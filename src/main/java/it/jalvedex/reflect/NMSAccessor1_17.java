/*
 * Implements NMSAccessor for the v1_17_R1 build, where the server classes come from the
 * unversioned net.minecraft packages and only CraftPlayer is versioned. getPlayerConnection,
 * getChannel and sendPacket all start from the handle's field b, so the kick from sendKickPacket
 * takes the same path as every other sent packet.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.server.NMSAccessor;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutKickDisconnect;
import net.minecraft.server.MinecraftServer;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Tied to CraftBukkit's v1_17_R1 package, so this class only loads on that server build.
 */
public class NMSAccessor1_17 implements NMSAccessor {

    @Override
    public Object getMinecraftServerConnection() {
        return MinecraftServer.getServer().getServerConnection();
    }

    @Override
    public Object getPlayerConnection(Player player) {
        // Each method casts the player to CraftPlayer, so any other Player implementation throws.
        return ((CraftPlayer)player).getHandle().b;
    }

    @Override
    public Channel getChannel(Player player) {
        return ((CraftPlayer)player).getHandle().b.a.k;
    }

    /**
     * The Object is cast to Packet<?>, so a value of any other type throws ClassCastException.
     */
    @Override
    public void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().b.sendPacket((Packet<?>) packet);
    }

    @Override
    public void sendKickPacket(Player player, String message) {
        // On this build ChatSerializer.a yields an IChatMutableComponent, which the kick packet
        // takes as its reason.
        IChatMutableComponent chatComponent = IChatBaseComponent.ChatSerializer.a(message);
        sendPacket(player, new PacketPlayOutKickDisconnect(chatComponent));
    }
}
