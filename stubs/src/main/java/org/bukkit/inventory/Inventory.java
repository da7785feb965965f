// Part of the server stand-in: a titled list of item slots.
package org.bukkit.inventory;

/**
 * Bukkit declares Inventory as an interface, not a class.
 */
public class Inventory {
    private final String title;
    private final ItemStack[] contents;

    public Inventory(int size, String title) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }
}
