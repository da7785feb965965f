/*
 * Checks each plugin message's channel name against max-length and for a space. When either test
 * fails, it cancels the packet and reports the channel.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;

/**
 * PAYLOAD_C: a plugin message whose channel is longer than max-length or holds a space is dropped.
 */
public class PayloadCheckC extends BufferedCheck {

    private int maxLength;

    public PayloadCheckC(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxLength = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-length", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedPayload packet = (WrappedPayload) args[1];
        long key = (Long) args[2];
        String value = packet.getChannel();
        // A null channel passes without being tested. Length counts Java chars, so with a
        // max-length of 20 a 21-character name fails, and so does "a b" at any length.
        if (value != null && (value.length() > maxLength || value.contains(" "))) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("channel", value)}});
        }
    }
}
