/*
 * InventoryFactory's render is one of these; it returns the contents it filled.
 */
package it.jalvedex.reflect;

/**
 * Fills a player's contents of a menu when it opens: args are the player, a key and the contents.
 */
public interface InventoryRenderer {

    Object execute(Object[] args);
}
