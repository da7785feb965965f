// Part of the server stand-in: a server-side item stack.
package net.minecraft.server.v1_13_R2;

import standin.ItemData;

public class ItemStack extends ItemData {
    public static final ItemStack a = new ItemStack(Item.getById(0), 0, 0);

public ItemStack(Item item, int count, int damage) {
        super(item.getId(), count, damage);
    }

    public NBTTagCompound getTag() {
        return (NBTTagCompound) tag;
    }

    public void setTag(NBTTagCompound compound) {
        this.tag = compound;
    }
}
