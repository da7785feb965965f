/*
 * Holds one public static flag, and nothing in this class writes it.
 */
package it.jalvedex.reflect;

/**
 * A flow flag; it stays false.
 */
public final class ControlFlags {
    public static boolean skip;

    private ControlFlags() {
    }
}
