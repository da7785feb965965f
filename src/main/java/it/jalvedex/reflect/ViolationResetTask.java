/*
 * Scheduled Bukkit task that walks every ProtocolPlayer in the host injector's player map and sets
 * each check's violation level and buffer to zero. Whether any reset happens depends on the static
 * ticks counter read at the start of run. The constructor may change ticks based on
 * WrappedPacket.counter.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.CheckContainer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.Iterator;

import org.bukkit.scheduler.BukkitRunnable;

public class ViolationResetTask extends BukkitRunnable {

    public static int ticks;

    private final LPXMain host;

    public ViolationResetTask(long key, LPXMain main) {
        // With a positive key and WrappedPacket.counter 0 ticks stays unchanged; a positive key
        // with a non-zero counter sets ticks to ticks + 1; any other key copies
        // WrappedPacket.counter into ticks.
        int current = ticks;

        this.host = main;

        int next = current;
        try {
            int value = WrappedPacket.counter;

            if (key > 0L) {
                if (value == 0) {
                    return;
                }
                next++;
                value = next;
            }
            ticks = value;
        } catch (RuntimeException exception) {
            throw exception;
        }
    }

    @Override
    public void run() {

        // Snapshot of ticks taken once, so the branch chosen stays the same for the whole run.
        int local = ticks;

        Iterator<ProtocolPlayer> players = host.getInjector().getPlayers().values().iterator();
        // Starts out as the same iterator as players.
        Iterator<?> source = players;

        while (source.hasNext()) {
            Iterator<CheckContainer> containers = players.next().getChecks().values().iterator();

            // with a non-zero counter the iterators are only walked, nothing is reset
            if (local != 0) {
                if (!containers.hasNext()) {
                    return;
                }
                source = containers.next().iterator();
                continue;
            }

            // Every container of every player is visited in turn.
            while (containers.hasNext()) {
                Iterator<Check> checks = containers.next().iterator();

                while (checks.hasNext()) {
                    Check check = checks.next();

                    // Violation level and buffer are both zeroed, so each check counts up from
                    // zero again.
                    check.getOptions().setVl(0);
                    check.getOptions().setBuffer(0.0);

                    if (local == 0) {
                        if (local != 0) {
                            ++WrappedPacket.counter;
                            break;
                        }
                        continue;
                    }
                }
            }
        }
    }
}
