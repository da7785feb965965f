/*
 * Every method takes its arguments as one Object array. The mutators return a ValueBuilder so
 * calls can be chained. The getters give the row, the column, the value at the position as an
 * Optional, and boolean states.
 */
package it.jalvedex.reflect;

import java.util.Optional;

/**
 * Walks the slots of a menu's contents, row by row or column by column, skipping the slots it is
 * told to.
 */
public interface ValueBuilder {

    Optional get(Object[] args);

    ValueBuilder set(Object[] args);

    ValueBuilder previous(Object[] args);

    ValueBuilder next(Object[] args);

    ValueBuilder blacklist(Object[] args);

    ValueBuilder blacklistAt(Object[] args);

    int getRow(Object[] args);

    ValueBuilder setRow(Object[] args);

    int getColumn(Object[] args);

    ValueBuilder setColumn(Object[] args);

    boolean isStarted(Object[] args);

    boolean isLast(Object[] args);

    boolean allowsOverride(Object[] args);

    ValueBuilder setAllowOverride(Object[] args);
}
