// Part of the server stand-in: a serverbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class PacketPlayInWindowClick implements Packet<Object> {
    private byte windowId;
    private short slot;
    private byte button;
    private short action;
    private InventoryClickType type;
    private ItemStack item;

    public PacketPlayInWindowClick(PacketDataSerializer serializer) {
        windowId = serializer.readByte();
        slot = serializer.readShort();
        button = serializer.readByte();
        // Pre-1.17 layout: the server's packet has no action number but a changed-slot list.
        action = serializer.readShort();
        type = InventoryClickType.values()[serializer.j()];
        item = serializer.o();
    }

    public int c() {
        return slot;
    }

    public InventoryClickType g() {
        return type;
    }

    public ItemStack e() {
        return item;
    }
}
