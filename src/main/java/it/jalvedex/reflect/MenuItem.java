/*
 * Holds one ItemStack and one click action; getItem ignores its arguments and always returns the
 * stored stack.
 */
package it.jalvedex.reflect;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu item: what it shows and what a click on it does.
 */
public class MenuItem {

    private final ItemStack item;
    private final Consumer<InventoryClickEvent> action;

    public MenuItem(ItemStack item, Consumer<InventoryClickEvent> action) {
        this.item = item;
        this.action = action;
    }

    public ItemStack getItem(Object[] args) {
        return item;
    }

    public void click(Object[] args) {
        // Only args[0] is read; an empty array, or a first element that is not an
        // InventoryClickEvent, throws before the action runs.
        action.accept((InventoryClickEvent) args[0]);
    }
}
