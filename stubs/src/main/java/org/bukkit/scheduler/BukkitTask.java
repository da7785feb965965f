// Part of the server stand-in: a scheduled task.
package org.bukkit.scheduler;

/**
 * Only cancel here; Bukkit's BukkitTask also gives its task id, its owner and whether it is sync.
 */
public interface BukkitTask {
    void cancel();
}
