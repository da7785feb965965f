/*
 * Builds an inventory from a menu, fills it from the player's grid and opens it for that player,
 * and also decides which inventory types may be opened. The menu, key and player arrive in fixed
 * array slots 0, 1 and 2, and are cast without any checks. A shared flag, read before opening,
 * decides whether the shared packet counter is incremented afterwards.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class InventoryCreator implements InventoryFiller {

    @Override
    public Inventory createInventory(Object[] args) {
        InventoryOpener menu = (InventoryOpener) args[0];
        long key = (long) args[1];
        Player player = (Player) args[2];

        key ^= 0x37fc1ba4f786L;


        AccessRule retriever = menu.getManager(new Object[0]);
        boolean countOpen = InventoryFlags.enabled;
        // The slot count is rows times columns, so a menu with 3 rows and 9 columns gives 27
        // slots.
        Inventory inventory = Bukkit.createInventory(player, menu.getRows(new Object[0]) * menu.getColumns(new Object[0]), menu.getName(new Object[0]));
        NodeBuilder grid = (NodeBuilder) retriever.getForPlayer(new Object[]{player}).get();
        // The inventory is filled before it is opened, so the player sees the finished contents.
        fillInventory(new Object[]{key, inventory, grid});
        player.openInventory(inventory);
        if (countOpen) {
            WrappedPacket.counter++;
        }
        return inventory;
    }

    @Override
    public boolean canOpen(Object[] args) {
        Long windowId = (Long) args[0];
        InventoryType inventoryType = (InventoryType) args[1];
        boolean restricted = InventoryFlags.enabled;
        // If the flag is off and windowId is non-negative, chest and ender chest both pass; in
        // every other case, only chest passes.
        if (windowId >= 0 && !restricted) {
            if (inventoryType == InventoryType.CHEST) {
                return true;
            } else if (inventoryType == InventoryType.ENDER_CHEST) {
                return true;
            }
            return false;
        }
        return inventoryType == InventoryType.CHEST;
    }
}
