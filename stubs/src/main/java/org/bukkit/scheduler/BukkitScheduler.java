// Part of the server stand-in: the server's task scheduler (delays and periods in ticks).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Only these methods; Bukkit's scheduler also has callSyncMethod, cancelTasks and the older
 * schedule methods.
 */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);

    boolean isCurrentlyRunning(int taskId);

    boolean isQueued(int taskId);
}
