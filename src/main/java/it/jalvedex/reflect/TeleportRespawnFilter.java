/*
 * Marks position, entity-teleport and respawn packets as they pass through the PacketEncoderBase
 * set up for one player.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutPosition;
import net.minecraft.network.protocol.game.PacketPlayOutRespawn;

public class TeleportRespawnFilter extends PacketEncoderBase {

    /**
     * Protected, so instances come only from this package or subclasses.
     */
    protected TeleportRespawnFilter(LPX lpx, ProtocolPlayer player) {
        super(lpx, player);
    }

    @Override
    public boolean handle(Object message) {
        // A non-Packet message throws ClassCastException here, while null casts fine and matches
        // no type, so handle returns false.
        Packet packet = (Packet) message;
        return packet instanceof PacketPlayOutPosition
                || packet instanceof PacketPlayOutEntityTeleport
                || packet instanceof PacketPlayOutRespawn;
    }

}
