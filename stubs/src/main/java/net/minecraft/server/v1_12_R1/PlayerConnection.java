// Part of the server stand-in: a player's play connection.
package net.minecraft.server.v1_12_R1;

import standin.StandInPlayer;

public class PlayerConnection {
    public final NetworkManager networkManager;
    private final StandInPlayer owner;

    public PlayerConnection(StandInPlayer owner, NetworkManager networkManager) {
        this.owner = owner;
        this.networkManager = networkManager;
    }

    public void sendPacket(Packet<?> packet) {
        // Hands it to the owner, not to the network.
        owner.receivePacket(packet);
    }
}
