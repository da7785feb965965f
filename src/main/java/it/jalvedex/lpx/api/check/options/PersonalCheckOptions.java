/*
 * Keeps one player's changing counters beside the CheckOptions that all players share. The
 * violation level and buffer both start at zero and change only through these setters and
 * increaseVl.
 */
package it.jalvedex.lpx.api.check.options;

/**
 * One player's violation level and buffer for one check.
 */
public class PersonalCheckOptions {

    private final CheckOptions checkOptions;
    /**
     * No cap is applied here, because increaseVl just adds one. Any comparison with max-vl belongs
     * to the caller.
     */
    private int vl;
    private double buffer;

    public PersonalCheckOptions(CheckOptions checkOptions) {
        this.checkOptions = checkOptions;
    }

    public CheckOptions getCheckOptions() {
        return checkOptions;
    }

    public int getVl() {
        return vl;
    }

    public void setVl(int vl) {
        this.vl = vl;
    }

    public void increaseVl() {
        vl++;
    }

    public double getBuffer() {
        return buffer;
    }

    public void setBuffer(double buffer) {
        this.buffer = buffer;
    }
}
