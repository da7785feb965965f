/*
 * Callback that receives a raw outgoing packet object and the player it is sent to.
 */
package it.jalvedex.lpx.api.listener;

import it.jalvedex.lpx.api.player.ProtocolPlayer;

public interface PacketListener {

    void onPacketOut(ProtocolPlayer protocolPlayer, Object packet);
}
