// Part of the server stand-in: the kinds of inventory click.
package net.minecraft.network.protocol.game;

public enum InventoryClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
