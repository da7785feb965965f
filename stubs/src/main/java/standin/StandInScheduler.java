// Part of the server stand-in: tasks run when ticks pass. Sync tasks run on the thread that passes
// the tick (the server thread); async ones run on a pool, and the tick waits for them.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private int nextId = 1;
    private long currentTick;
    private Task running;

    private final class Task implements BukkitTask {
        private final int id = nextId++;
        private final Runnable runnable;
        private final boolean async;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Runnable runnable, boolean async, long delay, long period) {
            this.runnable = runnable;
            this.async = async;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private synchronized BukkitTask schedule(Runnable runnable, boolean async, long delay, long period) {
        Task task = new Task(runnable, async, delay, period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks) {
                if (!task.cancelled && task.due <= currentTick) {
                    due.add(task);
                }
            }
        }
        List<Future<?>> async = new ArrayList<>();
        for (Task task : due) {
            if (task.async) {
                async.add(pool.submit(task.runnable));
            } else {
                running = task;
                task.runnable.run();
                running = null;
            }
            synchronized (this) {
                if (task.period > 0) {
                    task.due = currentTick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
        for (Future<?> future : async) {
            try {
                future.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void shutdown() {
        pool.shutdownNow();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The plugin argument is ignored here, so a null or disabled plug-in can still schedule,
        // and its tasks outlive it. Bukkit rejects both cases and cancels a plug-in's tasks when
        // it is disabled.
        return schedule(task, false, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(task, true, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, false, delay, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(task, true, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, false, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, true, delay, Math.max(1, period));
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        for (Task task : tasks) {
            if (task.id == taskId) {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        return running != null && running.id == taskId;
    }

    @Override
    public synchronized boolean isQueued(int taskId) {
        return tasks.stream().anyMatch(task -> task.id == taskId);
    }

    public synchronized int pending() {
        return tasks.size();
    }
}
