package it.jalvedex.reflect;

import java.util.Optional;

/**
 * Walks the slots of a menu's contents, row by row or column by column, skipping the slots it is
 * told to.
 */
public interface ValueBuilder {

    Optional findAny(Object[] args);

    ValueBuilder withStep(Object[] args);

    ValueBuilder withTimeout(Object[] args);

    ValueBuilder withMaxCount(Object[] args);

    ValueBuilder withCount(Object[] args);

    ValueBuilder withOrder(Object[] args);

    int getCount(Object[] args);

    ValueBuilder withIndex(Object[] args);

    int getIndex(Object[] args);

    ValueBuilder withSize(Object[] args);

    boolean isEmpty(Object[] args);

    boolean isLast(Object[] args);

    boolean isActive(Object[] args);

    ValueBuilder withMode(Object[] args);
}
