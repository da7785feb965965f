// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInWindowClick implements Packet<Object> {
    private byte windowId;
    private short slot;
    private byte button;
    private short action;
    private InventoryClickType type;
    private ItemStack item;

    @Override
    public void read(PacketDataSerializer serializer) {
        windowId = serializer.readByte();
        slot = serializer.readShort();
        button = serializer.readByte();
        action = serializer.readShort();
        type = InventoryClickType.values()[serializer.g()];
        item = serializer.k();
    }

    public int b() {
        return slot;
    }

    public InventoryClickType f() {
        return type;
    }

    public ItemStack e() {
        return item;
    }
}
