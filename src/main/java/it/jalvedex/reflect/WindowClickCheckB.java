/*
 * Cancels clicks on slot -999 unless their action number is listed in outside-actions. Clicks on
 * any other slot are never checked here.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;

/**
 * WINDOW_B: a click outside the window (slot -999) is dropped unless its kind, by ordinal, is one of outside-actions.
 */
public class WindowClickCheckB extends BufferedCheck {

    private java.util.List<Integer> outsideActions;

    public WindowClickCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        outsideActions = getConfig(new Object[0]).getIntegerList(configPath(new Object[]{"outside-actions", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedWindowClick packet = (WrappedWindowClick) args[1];
        long key = (Long) args[2];
        int value = packet.getAction();
        // The int action is boxed before contains compares it against the Integer list. A missing
        // or empty list makes every outside click a violation, and so does action 1 when the list
        // holds only 0.
        if (packet.getSlot() == -999 && !outsideActions.contains(value)) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("action", value)}});
        }
    }
}
