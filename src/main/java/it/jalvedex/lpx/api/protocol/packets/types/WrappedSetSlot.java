/*
 * Adds a slot index to the item stack and NBT map passed to WrappedItemPacket's constructor;
 * getType reports the runtime class.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class WrappedSetSlot extends WrappedItemPacket {
    private final int slot;

    public WrappedSetSlot(Object instance, int slot, ItemStack itemStack, Map nbt) {
        super(instance, itemStack, nbt);
        this.slot = slot;
    }

    @Override
    public Class getType() {
        return this.getClass();
    }

    public int getSlot() {
        return this.slot;
    }
}
