// Part of the server stand-in: kinds of inventory with their slot counts.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), ENDER_CHEST(27), FURNACE(3), WORKBENCH(10), DISPENSER(9), DROPPER(9), ENCHANTING(2),
    BREWING(5), ANVIL(3), BEACON(1), HOPPER(5);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
