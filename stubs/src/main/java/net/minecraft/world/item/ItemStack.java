// Part of the server stand-in: a server-side item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;
import standin.ItemData;

public class ItemStack extends ItemData {
    public ItemStack(int itemId, int count) {
        super(itemId, count, 0);
    }

    public NBTTagCompound getTag() {
        return (NBTTagCompound) tag;
    }
}
