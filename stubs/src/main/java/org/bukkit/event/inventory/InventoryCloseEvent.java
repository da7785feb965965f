// Part of the server stand-in: an inventory view was closed.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

/**
 * Bukkit's class also has getView, getInventory and static getHandlerList.
 */
public class InventoryCloseEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final InventoryView view;

    public InventoryCloseEvent(InventoryView view) {
        this.view = view;
    }

    public HumanEntity getPlayer() {
        return view.getPlayer();
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
