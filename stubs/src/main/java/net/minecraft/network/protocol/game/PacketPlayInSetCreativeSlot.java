// Part of the server stand-in: a serverbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class PacketPlayInSetCreativeSlot implements Packet<Object> {
    private short slot;
    private ItemStack item;

    public PacketPlayInSetCreativeSlot(PacketDataSerializer serializer) {
        slot = serializer.readShort();
        item = serializer.o();
    }

    public int b() {
        return slot;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
