// Part of the server stand-in: the wire types the stand-in's packets read.
package standin;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Wire {
    private Wire() {
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public static String readString(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        if (length > maxLength * 4 || length < 0) {
            throw new IllegalStateException("String too long: " + length);
        }
        String text = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too long: " + text.length());
        }
        return text;
    }

    /**
     * Block positions travel packed in one long: x in 26 bits, y in 12, z in 26.
     */
    public static int[] readPosition(ByteBuf buf) {
        long packed = buf.readLong();
        return new int[]{(int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)};
    }

    /**
     * The Bukkit copy of a server item: its material, amount, damage, and its NBT as item meta.
     */
    public static ItemStack toBukkit(ItemData item) {
        if (item == null) {
            return null;
        }
        ItemStack stack = new ItemStack(Material.getMaterial(item.itemId()), item.count(), (short) item.damage());
        if (item.tagData() != null) {
            stack.setItemMeta(toMeta(item.tagData()));
        }
        return stack;
    }

    public static ItemMeta toMeta(NbtCompound tag) {
        ItemMeta meta = new ItemMeta();
        for (String key : tag.keys()) {
            meta.getTags().put(key, tag.value(key));
        }
        return meta;
    }

    public static void applyMeta(ItemData item, ItemMeta meta, NbtCompound emptyTag) {
        if (meta == null || meta.getTags().isEmpty()) {
            return;
        }
        meta.getTags().forEach(emptyTag::put);
        item.tagData(emptyTag);
    }
}
