/*
 * Wraps each outgoing packet once in a GenericPacket and runs the player's GenericPacket checks on
 * that single wrapper in order. Because they share the wrapper, a cancel by one check ends the
 * loop and the later checks never run.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.listener.PacketListener;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.GenericPacket;

/**
 * Runs the GenericPacket checks on each packet the server sends a player.
 */
public class ChecksListener implements PacketListener {

    private final LPXMain main;

    public ChecksListener(long key, LPXMain main) {
        this.main = main;
    }

    @Override
    public void onPacketOut(ProtocolPlayer protocolPlayer, Object packet) {
        GenericPacket wrapper = new GenericPacket(packet);
        for (Check check : protocolPlayer.getChecks(GenericPacket.class)) {
            check.handle(protocolPlayer, wrapper);
            // Checked after every check, so at most one check can cancel, and nothing runs after
            // it.
            if (wrapper.isCancelled()) {
                return;
            }
        }
    }
}
