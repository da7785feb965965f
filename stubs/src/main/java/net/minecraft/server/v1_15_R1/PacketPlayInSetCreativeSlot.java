// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_15_R1;

public class PacketPlayInSetCreativeSlot implements Packet<Object> {
    private short slot;
    private ItemStack item;

    @Override
    public void read(PacketDataSerializer serializer) {
        slot = serializer.readShort();
        item = serializer.k();
    }

    public int b() {
        return slot;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
