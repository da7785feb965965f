/*
 * Checks each movement packet's coordinates, rotation and pitch range, and cancels the packet and
 * reports its pitch when any test fails.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;

/**
 * POSITION_B: a movement with a coordinate or rotation that is not a finite number, or a pitch beyond max-pitch degrees, is dropped.
 */
public class PositionCheckB extends BufferedCheck {

    private float maxPitch;

    public PositionCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        // max-pitch is read as an int and widened to float, so only a whole number of degrees can
        // be set as the limit.
        maxPitch = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-pitch", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedPosition packet = (WrappedPosition) args[1];
        long key = (Long) args[2];
        float value = packet.getPitch();
        // The isFinite tests are needed because Math.abs(NaN) > maxPitch is false, so a NaN pitch
        // would otherwise pass. With a max-pitch of 90, a pitch of -91 fails and a pitch of
        // exactly 90 passes. The flag carries the pitch whichever test failed.
        if (!Double.isFinite(packet.getX()) || !Double.isFinite(packet.getY()) || !Double.isFinite(packet.getZ()) || !Float.isFinite(packet.getYaw()) || !Float.isFinite(value) || Math.abs(value) > maxPitch) {
            packet.setCancelled(true);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("pitch", value)}});
        }
    }
}
