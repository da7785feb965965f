// Part of the server stand-in: a packet buffer with the reads of this version.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

import io.netty.buffer.ByteBuf;
import standin.DelegatingByteBuf;
import standin.NbtCompound;
import standin.Wire;

public class PacketDataSerializer extends DelegatingByteBuf {
    public PacketDataSerializer(ByteBuf buf) {
        super(buf);
    }

    public int e() {
        return Wire.readVarInt(this);
    }

    public String readString(int maxLength) {
        return Wire.readString(this, maxLength);
    }

    public BlockPosition readPosition() {
        int[] position = Wire.readPosition(this);
        return new BlockPosition(position[0], position[1], position[2]);
    }

    public NBTTagCompound h() throws IOException {
        return NbtCompound.read(this, NBTTagCompound::new);
    }

    public ItemStack i() throws IOException {
        short id = readShort();
        if (id < 0) {
            return null;
        }
        ItemStack item = new ItemStack(Item.getById(id), readByte(), readShort());
        item.setTag(h());
        return item;
    }
}
