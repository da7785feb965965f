/*
 * Builds and edits one Bukkit ItemStack through chained calls that each take their arguments
 * packed in an Object[] and return this, ending with getItem. Several methods also take a long key
 * whose sign decides whether the meta is written and how shared state moves. The static disabled
 * flag and WrappedPacket.counter are read and written across calls: lore sets or bumps the
 * counter, skullOwner flips or sets disabled from it, and the meta methods skip their edits while
 * disabled is set, so call order changes the result.
 */
package it.jalvedex.reflect;

import com.google.common.collect.Lists;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemBuilder {

    // Shared guard flag; while set, the meta-changing methods leave the item untouched.
    public static boolean disabled;

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this.item = new ItemStack(material, amount);
    }

    public ItemBuilder(ItemStack item) {
        // Keeps the given stack itself, so every edit made through this builder also changes the
        // caller's item.
        this.item = item;
    }

    public static ItemBuilder create(Object[] arr) {
        Material material = (Material) arr[0];
        return new ItemBuilder(material);
    }

    public ItemBuilder amount(Object[] arr) {
        int amount = (int) arr[0];
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder displayName(Object[] arr) {
        // The name is taken from the second element of the array, not the first.
        String str = (String) arr[1];
        ItemMeta meta = item.getItemMeta();
        if (disabled) return this;
        if (meta != null) meta.setDisplayName(str);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder lore(Object[] arr) {
        long key = (long) arr[0];
        List<String> lore = (List<String>) arr[1];
        ItemMeta meta = item.getItemMeta();
        boolean wasDisabled = disabled;
        // Inserts an empty first line into the passed list itself, so the caller's list grows by
        // one on every call.
        lore.add(0, "");
        if (!wasDisabled) {
            if (meta != null) meta.setLore(lore);
            item.setItemMeta(meta);
        }
        // With key 5 and disabled false the method returns at once; with key 5 and disabled true
        // the counter goes up by one; with key 0 the counter becomes 1, or 2 when disabled was
        // set.
        if (key > 0) {
            if (!wasDisabled) return this;
            WrappedPacket.counter++;
        } else {
            WrappedPacket.counter = (wasDisabled ? 1 : 0) + 1;
        }
        return this;
    }

    public ItemBuilder loreLines(Object[] arr) {
        String[] lines = (String[]) arr[0];
        // The key is XORed with a fixed constant before lore checks its sign; the lines are copied
        // into a new list so lore's inserted blank line never reaches the array.
        long key = (long) arr[1] ^ 0x56d2612498d6L;
        return lore(new Object[] {key, Lists.newArrayList(lines)});
    }

    public ItemBuilder glow(Object[] arr) {
        ItemMeta meta = item.getItemMeta();
        if (disabled) return this;
        if (meta != null) {
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder hideAttributes(Object[] arr) {
        ItemMeta meta = item.getItemMeta();
        if (disabled) return this;
        if (meta != null) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addEnchant(Object[] arr) {
        Enchantment enchantment = (Enchantment) arr[0];
        int level = (int) arr[1];
        long key = (long) arr[2];
        boolean wasDisabled = disabled;
        // A level of 0 leaves the item untouched; a key of 0 or less writes the meta back without
        // adding an enchantment.
        if (level == 0) return this;
        ItemMeta meta = item.getItemMeta();
        if (key > 0) {
            if (wasDisabled || meta == null) return this;
            meta.addEnchant(enchantment, level, true);
        }
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addUnsafeEnchant(Object[] arr) {
        Enchantment enchantment = (Enchantment) arr[0];
        int level = (int) arr[1];
        item.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    public ItemBuilder removeEnchant(Object[] arr) {
        Enchantment enchantment = (Enchantment) arr[0];
        item.removeEnchantment(enchantment);
        return this;
    }

    public ItemBuilder repair(Object[] arr) {
        // Durability 0 means the item carries no damage.
        item.setDurability((short)0);
        return this;
    }

    public ItemBuilder skullOwner(Object[] arr) {
        String owner = (String) arr[0];
        long key = (long) arr[1];
        boolean wasDisabled = disabled;
        // The cast throws ClassCastException when the item's meta is not a SkullMeta.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        if (key > 0 && !wasDisabled) {
            if (meta != null) meta.setOwner(owner);
            item.setItemMeta(meta);
        }
        // With a key of 0 or more and a nonzero counter, disabled is flipped; a negative key sets
        // disabled exactly when the counter is 0.
        if (key >= 0) {
            if (WrappedPacket.counter == 0) return this;
            disabled = !wasDisabled;
        } else {
            disabled = WrappedPacket.counter == 0;
        }
        return this;
    }

    public ItemStack getItem(Object[] arr) {
        return item;
    }

}
