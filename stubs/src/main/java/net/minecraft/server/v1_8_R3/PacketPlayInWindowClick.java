// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

public class PacketPlayInWindowClick implements Packet<Object> {
    private byte windowId;
    private short slot;
    private byte button;
    private short action;
    private int mode;
    private ItemStack item;

    @Override
    public void read(PacketDataSerializer serializer) throws IOException {
        windowId = serializer.readByte();
        slot = serializer.readShort();
        button = serializer.readByte();
        action = serializer.readShort();
        mode = serializer.readByte();
        item = serializer.i();
    }

    public int b() {
        return slot;
    }

    public int f() {
        return mode;
    }

    public ItemStack e() {
        return item;
    }
}
