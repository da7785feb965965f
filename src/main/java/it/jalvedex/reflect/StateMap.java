/*
 * Index 0 gives 1 and index 1 gives 2; there is no entry for an ordinal above 1.
 */
package it.jalvedex.reflect;

/**
 * For each Flags ordinal, how a slot iterator steps: 1 along the row first, 2 down the column first.
 */
public final class StateMap {

    public static int[] transitions = {1, 2};

    private StateMap() {
    }
}
