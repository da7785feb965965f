package it.jalvedex.reflect;

/**
 * The core's data holder; nothing reads from it yet.
 */
public class DataHandler {

    private final LPXMain main;

    public DataHandler(long key, LPXMain main) {
        this.main = main;
    }
}
