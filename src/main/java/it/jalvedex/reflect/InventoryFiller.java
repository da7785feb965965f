/*
 * Interface for menus that create a Bukkit inventory and decide whether it may open; fillInventory
 * copies a NodeBuilder's item grid into that inventory.
 */
package it.jalvedex.reflect;

import org.bukkit.inventory.Inventory;

public interface InventoryFiller {

    Inventory createInventory(Object[] object);

    boolean canOpen(Object[] objects);


    default void fillInventory(Object[] objects) {
        final Inventory inventory = (Inventory) objects[1];
        final NodeBuilder grid = (NodeBuilder) objects[2];

        MenuItem[][] tiles = grid.getCells(new Object[0]);
        for(int row = 0; row < tiles.length; row++) {
            for(int column = 0; column < tiles[row].length; column++) {
                if (tiles[row][column] == null) continue;

                // Slots follow nine-column rows, so row 2, column 4 fills slot 22; null cells are
                // skipped above.
                inventory.setItem(row * 9 + column, tiles[row][column].getItem(new Object[0]));
            }
        }
    }

}
