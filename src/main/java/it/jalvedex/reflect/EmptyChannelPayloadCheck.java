package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;

public class EmptyChannelPayloadCheck extends BufferedCheck {
    public EmptyChannelPayloadCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    /**
     * o must hold player, key and payload in that order, or the casts throw.
     */
    public void cancelEmptyPayload(Object[] o) {
        long seed = (long) o[1];
        WrappedPayload payload = (WrappedPayload) o[2];
        // the value handed on to the violation handler is adjusted by a fixed mask
        long key = seed ^ 0x3250789a3086L;

        // A null or empty channel cancels the payload and reports a violation with no flag
        // details.
        if (payload.getChannel() == null || payload.getChannel().isEmpty()) {
            payload.setCancelled(true);
            super.handleViolation(new Object[]{key, new FlagInfo[0]});
        }
    }

    @Override
    public void checkPacket(Object[] args) {
        ProtocolPlayer player = (ProtocolPlayer) args[0];
        WrappedPacket packet = (WrappedPacket) args[1];
        // The packet must be a WrappedPayload, or the cast in cancelEmptyPayload throws.
        long key = (long) args[2] ^ 0x61ed8fe34b41L;
        this.cancelEmptyPayload(new Object[]{player, key, packet});
    }
}
