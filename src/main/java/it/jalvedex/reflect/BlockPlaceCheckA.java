/*
 * Cancels and flags a block placement whose x or z is more than 3.0E7 from zero in either
 * direction, or whose y exceeds the configured max-y. Only y goes into the flag details.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;

/**
 * PLACE_A: a block placed beyond 3.0E7 blocks or above max-y is dropped.
 */
public class BlockPlaceCheckA extends BufferedCheck {

    private int maxY;

    public BlockPlaceCheckA(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        // configPath joins max-y to this check's section, and the value is read once per
        // loadOptions call.
        maxY = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-y", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedBlockPlace packet = (WrappedBlockPlace) args[1];
        long key = (Long) args[2];
        double value = packet.getY();
        // With max-y at 255, a placement at y 256 is cancelled, and so is one at x -30000001 at
        // any height. Exactly 3.0E7 passes because the test is strictly greater.
        if (Math.abs(packet.getX()) > 3.0E7 || Math.abs(packet.getZ()) > 3.0E7 || value > maxY) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("y", value)}});
        }
    }
}
