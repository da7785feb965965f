// Part of the server stand-in: the server-side player.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    /**
     * The server's player needs far more to build.
     */
    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
