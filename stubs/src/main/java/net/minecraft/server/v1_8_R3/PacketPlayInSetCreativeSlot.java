// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

public class PacketPlayInSetCreativeSlot implements Packet<Object> {
    private short slot;
    private ItemStack item;

    @Override
    public void read(PacketDataSerializer serializer) throws IOException {
        slot = serializer.readShort();
        item = serializer.i();
    }

    public int a() {
        return slot;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
