// Part of the server stand-in: the kinds of inventory click.
package net.minecraft.server.v1_13_R2;

public enum InventoryClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
