/*
 * Each method takes its arguments as an Object array, and the ones returning a Cursor allow calls
 * to be chained.
 */
package it.jalvedex.reflect;

/**
 * Pages through a menu's items.
 */
public interface Cursor {

    MenuItem[] currentPage(Object[] args);

    int getIndex(Object[] args);

    Cursor setIndex(Object[] args);

    Cursor setItems(Object[] args);

    boolean isAtLastPage(Object[] args);

    boolean isAtStart(Object[] args);

    Cursor addToIterator(Object[] args);

    Cursor movePrevious(Object[] args);

    Cursor moveNext(Object[] args);

    Cursor seekToLast(Object[] args);

    Cursor rewind(Object[] args);

    Cursor setPageSize(Object[] args);
}
