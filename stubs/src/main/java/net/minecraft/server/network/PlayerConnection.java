// Part of the server stand-in: a player's play connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import standin.StandInPlayer;

public class PlayerConnection {
    public final NetworkManager a;
    private final StandInPlayer owner;

    public PlayerConnection(StandInPlayer owner, NetworkManager networkManager) {
        this.owner = owner;
        this.a = networkManager;
    }

    public void sendPacket(Packet<?> packet) {
        // Hands the packet to its owner, not to the network.
        owner.receivePacket(packet);
    }
}
