/*
 * Adapts the Bukkit scheduler to the Scheduler interface, so every task is registered under the
 * plugin passed to the constructor. The typed methods (sync, async, later, laterAsync, timer,
 * timerAsync) pack their arguments into an Object array and forward to the matching run* method.
 * That method unpacks the array by position and calls the BukkitScheduler taken from the plugin at
 * construction. cancel and exists work on Bukkit task ids. The static flag and
 * WrappedPacket.flowCounter steer branches in the constructor and in exists.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.scheduler.Scheduler;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class BukkitSchedulerAdapter implements Scheduler {

    /**
     * Read once into a local by the constructor and by exists; while it is 0, the constructor
     * leaves WrappedPacket.flowCounter unchanged.
     */
    public static int flag;

    public BukkitSchedulerAdapter(long start, DynamicCallPlugin dplugin) {
        int flag_ = flag;
        // Both final fields are assigned before any early return, so the object is usable
        // whichever branch runs.
        this.plugin = dplugin;
        this.scheduler = (dplugin).getServer().getScheduler();

        // With a nonzero flag, a positive start increments flowCounter; otherwise flowCounter is
        // overwritten with flag + 1, e.g. flag 3 gives 4.
        if (start > 0) {
            if (flag_ == 0) return;
            WrappedPacket.flowCounter++;
        } else if (flag_ != 0) {
            WrappedPacket.flowCounter = flag_ + 1;
        }
    }

    private final JavaPlugin plugin;

    private final BukkitScheduler scheduler;

    public BukkitTask runSync(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        return scheduler.runTask(plugin, runnable);
    }

    public BukkitTask runAsync(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        return scheduler.runTaskAsynchronously(plugin, runnable);
    }

    public BukkitTask runLater(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        // args[1] must be a boxed Long; an Integer here throws ClassCastException, while the typed
        // callers autobox their long.
        long period = (Long) args[1];
        return scheduler.runTaskLater(plugin, runnable, period);
    }

    public BukkitTask runLaterAsync(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        long period = (Long) args[1];
        return scheduler.runTaskLaterAsynchronously(plugin, runnable, period);
    }

    public BukkitTask runTimer(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        long delay = (Long) args[1];
        // Positions are fixed: runnable, then delay, then period, in ticks as Bukkit expects.
        long period = (Long) args[2];
        return scheduler.runTaskTimer(plugin, runnable, delay, period);
    }

    public BukkitTask runTimerAsync(Object[] args) {
        Runnable runnable = (Runnable) args[0];
        long delay = (Long) args[1];
        long period = (Long) args[2];
        return scheduler.runTaskTimerAsynchronously(plugin, runnable, delay, period);
    }


    @Override
    public void cancel(int id) {
        scheduler.cancelTask(id);
    }


    @Override
    public boolean exists(int id) {
        boolean exists;

        int flag_ = flag;

        exists = scheduler.isCurrentlyRunning(id);
        // With flag 0 a task counts as existing if it is running or only queued; otherwise only a
        // running task counts.
        if (flag_ == 0) {
            if (!exists)
                exists = scheduler.isQueued(id);
        }

        // Side effect: a nonzero flowCounter bumps the shared static flag, which changes later
        // calls to this method and the constructor.
        if (WrappedPacket.flowCounter != 0) flag = flag_ + 1;

        return exists;
    }

    @Override
    public Object timerAsync(Runnable runnable, long start, long interval) {
        // start and interval are autoboxed to Long, matching the casts in runTimerAsync.
        Object[] args = new Object[]{runnable, start, interval};
        return runTimerAsync(args);
    }

    @Override
    public Object timer(Runnable runnable, long start, long interval) {
        Object[] args = new Object[]{runnable, start, interval};
        return runTimer(args);
    }

    @Override
    public Object laterAsync(Runnable runnable, long time) {
        Object[] args = new Object[]{runnable, time};
        return runLaterAsync(args);
    }

    @Override public Object later(Runnable runnable, long time) {
        Object[] args = new Object[]{runnable, time};
        return runLater(args);
    }

    @Override
    public Object async(Runnable runnable) {
        return runAsync(new Object[]{runnable});
    }

    @Override
    public Object sync(Runnable runnable) {
        return runSync(new Object[]{runnable});
    }
}
