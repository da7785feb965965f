// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

public class PacketPlayInBlockPlace implements Packet<Object> {
    private BlockPosition position;
    private int face;
    private ItemStack item;
    private byte[] cursor;

    @Override
    public void read(PacketDataSerializer serializer) throws IOException {
        position = serializer.readPosition();
        face = serializer.readUnsignedByte();
        item = serializer.i();
        // Only the three raw cursor bytes are kept here, while the real packet stores each divided
        // by 16 as a float.
        cursor = new byte[3];
        serializer.readBytes(cursor);
    }

    public BlockPosition a() {
        return position;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
