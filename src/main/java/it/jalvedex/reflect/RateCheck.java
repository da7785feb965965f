/*
 * Base for checks that limit how often a packet kind arrives. loadOptions builds a counter from
 * the check's max and window settings. Each packet that counts either trips the counter, which
 * cancels the packet and flags once with the current count, or lets the buffer decay.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.IncrementalValue;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

/**
 * A check that counts its packets: past max packets inside window milliseconds each further packet
 * is cancelled and fills the buffer; packets within the limit let the buffer decay.
 */
public abstract class RateCheck extends BufferedCheck {

    /**
     * loadOptions replaces it on every call, so a reload starts the count afresh; it stays null
     * until loadOptions has run.
     */
    private IncrementalValue counter;

    protected RateCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        counter = new IncrementalValue(getConfig(new Object[0]).getLong(configPath(new Object[]{"max", 0L})),
                getConfig(new Object[0]).getLong(configPath(new Object[]{"window", 0L})), false);
    }

    /**
     * Whether the packet is one this check counts.
     */
    protected boolean counts(WrappedPacket packet) {
        return true;
    }

    @Override
    protected void checkPacket(Object[] args) {
        // args[1] carries the packet and args[2] the key, which is passed on unchanged to flagOnce
        // or decayBuffer.
        WrappedPacket packet = (WrappedPacket) args[1];
        long key = (Long) args[2];
        if (!counts(packet)) {
            return;
        }
        if (counter.increment()) {
            packet.setCancelled(true);
            flagOnce(new Object[]{key, new FlagInfo[]{FlagInfo.of("packets", counter.getValue())}});
        } else {
            decayBuffer(new Object[]{key});
        }
    }
}
