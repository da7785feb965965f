/*
 * Builds a Bukkit inventory from an InventoryOpener's type and title, fills it from a NodeBuilder
 * resolved for the player through the opener's manager, and opens it for that player. canOpen
 * accepts only the container types in containerTypes. The static flipFlag is inverted after an
 * open, except when WrappedPacket.counter is 0, in which case createInventory returns before
 * touching it.
 */
package it.jalvedex.reflect;

import com.google.common.collect.ImmutableList;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class ContainerInventoryHandler implements InventoryFiller {

    /**
     * Immutable list, so the set of types canOpen accepts is fixed when the class loads.
     */
    private static final List containerTypes = ImmutableList.of(
            InventoryType.FURNACE,
            InventoryType.WORKBENCH,
            InventoryType.DISPENSER,
            InventoryType.DROPPER,
            InventoryType.ENCHANTING,
            InventoryType.BREWING,
            InventoryType.ANVIL,
            InventoryType.BEACON,
            InventoryType.HOPPER
    );
    public static boolean flipFlag;

    @Override
    public Inventory createInventory(Object[] params) {
        // params must hold the opener, a boxed long key and the player in that order; any other
        // type fails with ClassCastException.
        InventoryOpener opener = (InventoryOpener) params[0];
        long key = (long) params[1];
        Player player = (Player) params[2];

        long fillKey = key ^ 0x37fc1ba4f786L;

        InventoryFutureSource source = opener.getManager(new Object[0]);
        // Read before the inventory is built; the flag is later set to the inverse of this value.
        boolean lastFlip = flipFlag;
        Inventory result = Bukkit.createInventory(player, opener.getType(new Object[0]), opener.getName(new Object[0]));

        NodeBuilder builder = (NodeBuilder) source.resolve(new Object[]{player}).get();

        fillInventory(new Object[]{fillKey, result, builder});

        try {
            player.openInventory(result);
            if (WrappedPacket.counter == 0) return result;
        } catch (RuntimeException exception) {
            throw exception;
        }

        flipFlag = !lastFlip;

        return result;
    }

    @Override
    public boolean canOpen(Object[] params) {
        // Only params[1] is read; params[0] is ignored.
        InventoryType inventoryType = (InventoryType) params[1];

        return containerTypes.contains(inventoryType);
    }
}
