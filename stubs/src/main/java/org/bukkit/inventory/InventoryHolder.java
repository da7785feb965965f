// Part of the server stand-in: something that owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
