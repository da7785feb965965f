package it.jalvedex.lpx.api.scheduler;

/**
 * Every scheduling method returns its task id as an Object, but cancel and exists take an int.
 * Callers must turn the returned id into an int themselves, and the conversion depends on the
 * implementation.
 */
public interface Scheduler {
    /**
     * Schedules a runnable to be executed on the main thread
     *
     * @param runnable The runnable to sync.
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object sync(Runnable runnable);

    /**
     * Schedules a runnable to be executed on the async executors
     *
     * @param runnable The runnable to async.
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object async(Runnable runnable);

    /**
     * Schedules a runnable to be executed on the main thread after the specified delay
     *
     * @param runnable The runnable to later.
     * @param delay  The delay starting from now
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object later(Runnable runnable, long delay);

    /**
     * Schedules a runnable to be executed on the async executors after the specified delay
     *
     * @param runnable The runnable to laterAsync.
     * @param delay  The delay starting from now
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object laterAsync(Runnable runnable, long delay);

    /**
     * Schedules a runnable to be executed on the main thread on a loop
     *
     * @param runnable The runnable to timer.
     * @param firstDelay The delay before the first run
     * @param delay The delay between each run
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object timer(Runnable runnable, long firstDelay, long delay);

    /**
     * Schedules a runnable to be executed on the async executors on a loop
     *
     * @param runnable The runnable to timerAsync.
     * @param firstDelay The delay before the first run
     * @param delay The delay between each run
     *
     * @return The "id" of the task as an object, may vary depending on implementation
     */
    Object timerAsync(Runnable runnable, long firstDelay, long delay);

    /**
     * Cancel a task using the "id" returned by a scheduler method.
     *
     * @param id The "id" of the task, as an int, may vary across implementations
     */
    void cancel(int id);

    /**
     * Check if a task with the specified id exists (it has not been completed)
     *
     * @param id The "id" of the task, as an int, may vary across implementations
     */
    boolean exists(int id);
}
