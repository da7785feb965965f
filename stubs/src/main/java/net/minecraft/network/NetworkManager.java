// Part of the server stand-in: a player's network connection.
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {
    public final Channel k;

    public NetworkManager(Channel channel) {
        this.k = channel;
    }
}
