/*
 * Gives access to the pagination cursor of a player's menu contents.
 */
package it.jalvedex.reflect;

/**
 * One player's contents of an open menu, as the menu sees them.
 */
public interface InventorySession {

    Cursor getPagination(Object... args);
}
