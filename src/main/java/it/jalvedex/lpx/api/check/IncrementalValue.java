/*
 * Counts events inside a time window and reports when the count exceeds a maximum. The window
 * restarts after resetInterval milliseconds, and can also restart whenever the maximum is
 * exceeded.
 */
package it.jalvedex.lpx.api.check;

public class IncrementalValue
{
    private final long max;
    private final long resetInterval;
    private final boolean reset;

    private int counter;
    private long lastReset;

    public IncrementalValue(final long max) {
        this(max, false);
    }

    public IncrementalValue(final long max, final boolean reset) {
        this.lastReset = System.currentTimeMillis();
        this.max = max;
        // Default window of 1000 ms, one second.
        this.resetInterval = 1000L;
        this.reset = reset;
    }

    public IncrementalValue(final long max, final long resetInterval, final boolean reset) {
        this.lastReset = System.currentTimeMillis();
        this.max = max;
        this.resetInterval = resetInterval;
        this.reset = reset;
    }

    /**
     * Returns true only on calls that push the counter past max. A negative max disables counting
     * entirely. Example: with max 3 and reset true, calls 1 to 3 return false, and call 4 returns
     * true and zeroes the counter.
     */
    public boolean increment() {
        if (this.max < 0L) {
            return false;
        }
        final long now = System.currentTimeMillis();
        // The window is checked before counting, so a stale window never carries its count into
        // the new one.
        if (now - this.lastReset >= this.resetInterval) {
            this.reset(now);
        }
        if (++this.counter > this.max) {
            if (this.reset) {
                this.reset(now);
            }
            return true;
        }
        return false;
    }

    private void reset(final long now) {
        this.counter = 0;
        this.lastReset = now;
    }

    public long getResetInterval() {
        return this.resetInterval;
    }

    public int getValue() {
        return this.counter;
    }

    public long getMax() {
        return this.max;
    }

    public long getLastReset() {
        return this.lastReset;
    }
}
