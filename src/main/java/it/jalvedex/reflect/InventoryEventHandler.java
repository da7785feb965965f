/*
 * Pairs an event class with the code that handles it; both take an Object[] of arguments.
 */
package it.jalvedex.reflect;

/**
 * A menu's handler of one kind of inventory event.
 */
public interface InventoryEventHandler {

    Class getEventClass(Object[] args);

    void handle(Object[] args);
}
