// Part of the server stand-in: the server-side player.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
    public final PlayerConnection b;

    public EntityPlayer(PlayerConnection connection) {
        this.b = connection;
    }
}
