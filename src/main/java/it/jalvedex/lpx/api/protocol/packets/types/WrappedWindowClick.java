/*
 * Pairs a clicked slot index and an action code with the item stack and NBT map handed to
 * WrappedItemPacket. All values are fixed at construction.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class WrappedWindowClick extends WrappedItemPacket {
    private final int slot;
    private final int action;

    public WrappedWindowClick(Object instance, int slot, int action, ItemStack itemStack, Map nbt) {
        super(instance, itemStack, nbt);
        this.slot = slot;
        this.action = action;
    }

    @Override
    public Class getType() {
        return this.getClass();
    }

    public int getSlot() {
        return this.slot;
    }

    public int getAction() {
        return this.action;
    }
}
