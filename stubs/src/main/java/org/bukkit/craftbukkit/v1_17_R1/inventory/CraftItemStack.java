// Part of the server stand-in: server items as Bukkit items.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import net.minecraft.world.item.ItemStack;

import standin.Wire;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack item) {
        return Wire.toBukkit(item);
    }
}
