package it.jalvedex.reflect;

/**
 * A flow flag; it stays false.
 */
public final class InventoryFlags {
    public static boolean enabled;

    private InventoryFlags() {
    }
}
