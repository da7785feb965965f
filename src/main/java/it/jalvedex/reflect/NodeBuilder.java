/*
 * Declares one player's view of a menu: its InventoryOpener, a grid of MenuItem cells, slot
 * iterators produced as ValueBuilder and a property store. The setter and fill methods each return
 * a NodeBuilder.
 */
package it.jalvedex.reflect;

import java.util.Optional;

/**
 * One player's contents of a menu: a grid of items by row and column, named slot iterators, a page
 * cursor and free-form properties.
 */
public interface NodeBuilder extends InventorySession {

    /**
     * Every method takes Object varargs, so the number and types of arguments are checked only by
     * the implementing class, at run time.
     */
    InventoryOpener getMenu(Object... args);

    Optional findIterator(Object... args);

    ValueBuilder newNamedIterator(Object... args);

    ValueBuilder newNamedIteratorAt(Object... args);

    ValueBuilder newIterator(Object... args);

    ValueBuilder newIteratorAt(Object... args);

    MenuItem[][] getCells(Object... args);

    Optional firstEmpty(Object... args);

    Optional getCell(Object... args);

    Optional getCellAt(Object... args);

    NodeBuilder setCell(Object... args);

    NodeBuilder setCellAt(Object... args);

    NodeBuilder add(Object... args);

    NodeBuilder fill(Object... args);

    NodeBuilder fillColumn(Object... args);

    NodeBuilder fillRow(Object... args);

    NodeBuilder fillBorders(Object... args);

    NodeBuilder fillRect(Object... args);

    NodeBuilder fillRectAt(Object... args);

    Object getProperty(Object... args);

    Object getPropertyOrDefault(Object... args);

    NodeBuilder setProperty(Object... args);
}
