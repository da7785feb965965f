/*
 * Declares a grid of MenuItem cells with state handles, context and meta, plus lookups and
 * with-methods that each return a Grid; every method takes one packed Object array, so no
 * signature shows which arguments are expected.
 */
package it.jalvedex.reflect;

import java.util.Optional;

public interface Grid {

    InventoryOpener getContext(Object[] args);

    Cursor getMeta(Object[] args);

    /**
     * These Optional returns are raw types, so callers must cast any value they find.
     */
    Optional findFirst(Object[] args);

    StateHandle getState(Object[] args);

    StateHandle getDefaultState(Object[] args);

    StateHandle getInitialState(Object[] args);

    StateHandle getCurrentState(Object[] args);

    MenuItem[][] getCells(Object[] args);

    Optional findLast(Object[] args);

    Optional findAny(Object[] args);

    Optional findNext(Object[] args);

    Grid copy(Object[] args);

    Grid withState(Object[] args);

    Grid withCells(Object[] args);

    Grid withContext(Object[] args);

    Grid withMeta(Object[] args);

    Grid withOrigin(Object[] args);

    Grid withBounds(Object[] args);

    Grid withOffset(Object[] args);

    Grid withSize(Object[] args);

    Object getValue(Object[] args);

    Object getData(Object[] args);

    Grid merge(Object[] args);

}
