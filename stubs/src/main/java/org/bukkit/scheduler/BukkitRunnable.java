// Part of the server stand-in: a runnable meant for the scheduler.
package org.bukkit.scheduler;

/**
 * Empty here, unlike Bukkit's BukkitRunnable, which can schedule, cancel and report its own task.
 */
public abstract class BukkitRunnable implements Runnable {
}
