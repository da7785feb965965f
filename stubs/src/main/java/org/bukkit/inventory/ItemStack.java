// Part of the server stand-in: an item stack with its meta.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(Material type, int amount, short durability) {
        this(type, amount);
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        // Never null here, while Bukkit gives null for air.
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        // Kept apart from the meta, so hasItemMeta and getItemMeta don't see it, while Bukkit adds
        // it to the meta.
        enchantments.put(enchantment, level);
    }

    public int removeEnchantment(Enchantment enchantment) {
        Integer level = enchantments.remove(enchantment);
        return level == null ? 0 : level;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
