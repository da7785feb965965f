/*
 * Passes the contents, menu, Flags type, starting row and column and key straight to BoardEntry,
 * adding no behaviour of its own.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.BoardEntry;

/**
 * The slot iterator menu contents hand out.
 */
public class WindowTracker extends BoardEntry {

    public WindowTracker(NodeBuilder contents, InventoryOpener menu, Flags type, int row, int column, long key) {
        super(contents, menu, type, row, column, key);
    }
}
