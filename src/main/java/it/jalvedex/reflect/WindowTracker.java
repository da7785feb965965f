package it.jalvedex.reflect;

import it.jalvedex.lpx.BoardEntry;

/**
 * The slot iterator menu contents hand out.
 */
public class WindowTracker extends BoardEntry {

    public WindowTracker(NodeBuilder listener, InventoryOpener source, Flags mode, int row, int col, long seed) {
        super(listener, source, mode, row, col, seed);
    }
}
