/*
 * Declares moves between state handles (next, previous, parent, child, first, last, root) and
 * checks of index, count, emptiness and validity; each call takes one packed Object array of
 * arguments.
 */
package it.jalvedex.reflect;

import java.util.Optional;

public interface StateHandle {

    Optional getValue(Object[] args);

    StateHandle next(Object[] args);

    StateHandle previous(Object[] args);

    StateHandle parent(Object[] args);

    StateHandle child(Object[] args);

    StateHandle first(Object[] args);

    int getIndex(Object[] args);

    StateHandle last(Object[] args);

    int getCount(Object[] args);

    StateHandle root(Object[] args);

    boolean isEmpty(Object[] args);

    boolean isValid(Object[] args);

    boolean isRoot(Object[] args);

    StateHandle copy(Object[] args);

}
