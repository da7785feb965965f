// Part of the server stand-in: a player's network connection.
package net.minecraft.server.v1_13_R2;

import io.netty.channel.Channel;

public class NetworkManager {
    public final Channel channel;

    public NetworkManager(Channel channel) {
        this.channel = channel;
    }
}
