/*
 * Gives the plugin access to a player's server-side connection objects on a CraftBukkit server,
 * reaching them through the CraftPlayer handle. Most connection methods are looked up by name and
 * called through reflection. Packet sending and kicking share one path: sendKickPacket builds a
 * kick packet and hands it to sendPacket.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.server.NMSAccessor;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutKickDisconnect;
import net.minecraft.server.MinecraftServer;

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMSAccessorImpl implements NMSAccessor {

    /**
     * Name of the no-argument public method called on the server's runtime class; it is the same
     * constant on every call.
     */
    private final static String serverMethodName = "".intern();

    @Override
    public Object getMinecraftServerConnection() {
        try {
            // getMethod finds only public methods. Any reflection failure is printed, and control
            // falls through to return null.
            return MinecraftServer.getServer().getClass().getMethod(serverMethodName).invoke(MinecraftServer.getServer());
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so callers must expect null.
        return null;
    }

    @Override
    public Object getPlayerConnection(Player player) {
        // Returns field b of the handle as a plain Object; a Player that is not a CraftPlayer
        // throws ClassCastException.
        return ((CraftPlayer) player).getHandle().b;
    }

    @Override
    public Channel getChannel(Player player) throws Exception {
        NetworkManager networkManager = ((CraftPlayer) player).getHandle().b.a;
        // getDeclaredField searches only the runtime class itself, not its superclasses. Every
        // reflection exception, and a failed cast to Channel, reaches the caller through the
        // throws clause.
        return (Channel) networkManager.getClass().getDeclaredField("").get(networkManager);
    }

    @Override
    public void sendPacket(Player player, Object packet) {
        // Failures are only printed, so the packet is silently not delivered and the caller is
        // never told.
        try {
            ((CraftPlayer) player).getHandle().b.getClass().getMethod("", Packet.class).invoke(((CraftPlayer) player).getHandle().b, packet);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendKickPacket(Player player, String text) {
        // ChatSerializer.a turns the given text into the mutable component that the kick packet
        // carries.
        IChatMutableComponent iChatBaseComponent = IChatBaseComponent.ChatSerializer.a(text);
        final PacketPlayOutKickDisconnect packetPlayOutKick = new PacketPlayOutKickDisconnect(iChatBaseComponent);
        sendPacket(player, packetPlayOutKick);
    }

}
