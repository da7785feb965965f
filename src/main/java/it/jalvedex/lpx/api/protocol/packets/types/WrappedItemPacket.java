/*
 * Abstract base for wrappers carrying an item stack and an NBT map. Both may be null, as
 * WrappedBlockPlace's shorter constructor passes.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class WrappedItemPacket extends WrappedPacket {

    private final ItemStack itemStack;
    /**
     * Raw Map; its key and value types are set by whoever builds the wrapper.
     */
    private final Map nbts;

    public static boolean itemFlagEnabled = false;

    protected WrappedItemPacket(Object packet, @Nullable ItemStack itemStack, Map nbts) {
        super(packet);
        this.itemStack = itemStack;
        this.nbts = nbts;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public Map getNbts() {
        return nbts;
    }
}
