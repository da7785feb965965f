// Part of the server stand-in: a player of this version.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import io.netty.channel.Channel;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer {
    private final EntityPlayer handle;

    public CraftPlayer(StandInServer server, String name, UUID uuid, Channel channel) {
        super(server, name, uuid, channel);
        // Builds its own handle around the channel, whereas CraftBukkit wraps an existing server
        // entity.
        this.handle = new EntityPlayer(new PlayerConnection(this, new NetworkManager(channel)));
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
