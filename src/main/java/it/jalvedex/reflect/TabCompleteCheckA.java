/*
 * Drops tab-complete requests whose text is longer than the max-length setting and reports the
 * length as a violation.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedTabComplete;

/**
 * TAB_A: a tab-complete request longer than max-length is dropped.
 */
public class TabCompleteCheckA extends BufferedCheck {

    private int maxLength;

    public TabCompleteCheckA(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxLength = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-length", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedTabComplete packet = (WrappedTabComplete) args[1];
        long key = (Long) args[2];
        // A null text counts as length 0, so it passes for any max-length of 0 or more. A text
        // exactly max-length long also passes, because the test is strictly greater than.
        int value = packet.getText() == null ? 0 : packet.getText().length();
        if (value > maxLength) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("length", value)}});
        }
    }
}
