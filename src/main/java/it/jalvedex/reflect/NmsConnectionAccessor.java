/*
 * Reaches into the server's internal objects to get the server connection, a player's connection
 * and its network channel, and sends packets, including a kick. Method and field names are looked
 * up by reflection at call time. A failed lookup prints a stack trace in
 * getMinecraftServerConnection and sendPacket. In getChannel, a failed lookup is thrown to the
 * caller. getChannel also inverts a shared static flag whenever the shared packet counter is
 * non-zero.
 */
package it.jalvedex.reflect;

import io.netty.channel.Channel;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.server.NMSAccessor;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutKickDisconnect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NmsConnectionAccessor implements NMSAccessor {

    /**
     * Decoded once, when the class is loaded, and reused for every server connection lookup.
     */
    private static final String serverConnectionMethodName = decode("");

    /**
     * Reverses the XOR encoding applied to the stored method name.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by its index modulo 7; remainders 5 and 6
            // both fall to the default key.
            switch (i % 7) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 38;
                    break;
                case 4:
                    key = 16;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }

    @Override
    public Object getMinecraftServerConnection() {
        try {
            // Looks up a public no-argument method on the server's runtime class and calls it on
            // that server; any failure ends in the null return below.
            return MinecraftServer.getServer().getClass().getMethod(serverConnectionMethodName).invoke(MinecraftServer.getServer());
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object getPlayerConnection(Player player) {
        // Reads the player's connection field straight from the server-side player handle.
        return ((CraftPlayer) player).getHandle().b;
    }



    @Override
    public Channel getChannel(final Player player) throws Exception {
        // The flag is read on entry so that the later write inverts the value seen at that point.
        final boolean toggled = NMSImpl119R2.enabled;
        final PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
        // The connection object's field gives the network manager, whose own field then gives the
        // channel.
        final NetworkManager manager = (NetworkManager) connection.getClass().getDeclaredField("").get(connection);
        final Channel channel;
        try {
            channel = (Channel) manager.getClass().getDeclaredField("").get(manager);
            // A zero counter returns at once and leaves the flag untouched; any other count falls
            // through to the toggle.
            if (WrappedPacket.counter == 0) {
                return channel;
            }
        } catch (Exception e) {
            throw e;
        }
        NMSImpl119R2.enabled = !toggled;
        return channel;
    }
    @Override
    public void sendPacket(Player player, Object packet){
        try {
            ((CraftPlayer) player).getHandle().b.getClass().getMethod("", Packet.class).invoke(((CraftPlayer) player).getHandle().b, packet);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendKickPacket(Player player, String reason) {
        // The reason becomes a chat component inside a kick packet and goes through sendPacket, so
        // that method's reflective lookup and error handling apply here too.
        IChatMutableComponent component = IChatBaseComponent.ChatSerializer.a(reason);
        PacketPlayOutKickDisconnect packet = new PacketPlayOutKickDisconnect(component);
        sendPacket(player, packet);
    }

}
