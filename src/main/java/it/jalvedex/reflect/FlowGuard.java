/*
 * Holds one static boolean, false by default, and cannot be instantiated.
 */
package it.jalvedex.reflect;

/**
 * A flow flag; it stays false.
 */
public final class FlowGuard {
    public static boolean active;

    private FlowGuard() {
    }
}
