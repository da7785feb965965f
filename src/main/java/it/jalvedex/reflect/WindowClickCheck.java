/*
 * Cancels window clicks whose action number lies outside 0 to max-mode inclusive and records that
 * number as a violation.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;

/**
 * WINDOW_A: a window click whose mode is below 0 or above max-mode is dropped.
 */
public class WindowClickCheck extends BufferedCheck {

    private int maxMode;

    public WindowClickCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        maxMode = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-mode", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedWindowClick packet = (WrappedWindowClick) args[1];
        long key = (Long) args[2];
        // With max-mode 6, actions 0 to 6 pass while -1 and 7 are dropped; the value tested is the
        // one getAction returns.
        int value = packet.getAction();
        if (value < 0 || value > maxMode) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("mode", value)}});
        }
    }
}
