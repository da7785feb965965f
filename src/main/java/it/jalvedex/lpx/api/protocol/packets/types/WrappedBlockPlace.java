/*
 * Block-place packet wrapper holding a position as three doubles and, optionally, the held item
 * and its NBT map.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class WrappedBlockPlace extends WrappedItemPacket {

    private final double x;
    private final double y;
    private final double z;

    public WrappedBlockPlace(Object packet, double x, double y, double z, ItemStack itemStack, Map nbts) {
        super(packet, itemStack, nbts);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * For packets without item data: the item and NBT map are both null, so callers must
     * null-check getItemStack and getNbts.
     */
    public WrappedBlockPlace(Object packet, double x, double y, double z) {
        super(packet, null, null);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Class getType() {
        return getClass();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
