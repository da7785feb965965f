/*
 * InventoryFactory passes HORIZONTAL to newIterator when it lays out the alert items.
 */
package it.jalvedex.reflect;

/**
 * The direction a slot iterator walks: along each row, or down each column.
 */
public enum Flags {
    HORIZONTAL, VERTICAL;

    public static boolean enabled;
    public static boolean bypass;
}
