// Part of the server stand-in: server items as Bukkit items.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

    import net.minecraft.server.v1_8_R3.ItemStack;
    import net.minecraft.server.v1_8_R3.NBTTagCompound;
    import org.bukkit.inventory.meta.ItemMeta;
    import standin.Wire;

    public final class CraftItemStack {
        private CraftItemStack() {
        }

        public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack item) {
            return Wire.toBukkit(item);
        }

        public static ItemMeta getItemMeta(ItemStack item) {
            // An untagged item gives null here, while CraftBukkit gives an empty meta for its
            // type.
            return item.getTag() == null ? null : Wire.toMeta(item.getTag());
        }

        public static boolean setItemMeta(ItemStack item, ItemMeta meta) {
            Wire.applyMeta(item, meta, new NBTTagCompound());
            return true;
        }
}
