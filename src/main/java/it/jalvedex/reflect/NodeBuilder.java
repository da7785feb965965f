package it.jalvedex.reflect;

import java.util.Optional;

/**
 * One player's contents of a menu: a grid of items by row and column, named slot iterators, a page
 * cursor and free-form properties.
 */
public interface NodeBuilder extends InventorySession {

    InventoryOpener getResult(Object... args);

    Optional findFirst(Object... args);

    ValueBuilder withLimit(Object... args);

    ValueBuilder withSort(Object... args);

    ValueBuilder withOffset(Object... args);

    ValueBuilder withFilter(Object... args);

    MenuItem[][] getFields(Object... args);

    Optional findLast(Object... args);

    Optional findByName(Object... args);

    Optional findById(Object... args);

    NodeBuilder withName(Object... args);

    NodeBuilder withValue(Object... args);

    NodeBuilder withSuffix(Object... args);

    NodeBuilder withScope(Object... args);

    NodeBuilder withDepth(Object... args);

    NodeBuilder withPrefix(Object... args);

    NodeBuilder withFlag(Object... args);

    NodeBuilder withTag(Object... args);

    NodeBuilder withOwner(Object... args);

    Object getValue(Object... args);

    Object getLabel(Object... args);

    NodeBuilder withStep(Object... args);
}
