/*
 * Holds a single mutable static flag; the class cannot be instantiated.
 */
package it.jalvedex.reflect;

/**
 * A flow flag; it stays false.
 */
public final class RuntimeFlags {
    public static boolean invalid;

    private RuntimeFlags() {
    }
}
