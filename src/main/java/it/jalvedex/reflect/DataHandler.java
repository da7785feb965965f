/*
 * The constructor takes a key and the main plugin and keeps neither.
 */
package it.jalvedex.reflect;

/**
 * The core's data holder; nothing reads from it yet.
 */
public class DataHandler {

    public DataHandler(long key, LPXMain main) {
    }
}
