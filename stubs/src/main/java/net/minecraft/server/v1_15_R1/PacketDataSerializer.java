// Part of the server stand-in: a packet buffer with the reads of this version.
package net.minecraft.server.v1_15_R1;

import java.io.IOException;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import standin.DelegatingByteBuf;
import standin.NbtCompound;
import standin.Wire;

public class PacketDataSerializer extends DelegatingByteBuf {
    public PacketDataSerializer(ByteBuf buf) {
        super(buf);
    }

    public int g() {
        return Wire.readVarInt(this);
    }

    public String readString(int maxLength) {
        return Wire.readString(this, maxLength);
    }

    public BlockPosition readPosition() {
        int[] position = Wire.readPosition(this);
        return new BlockPosition(position[0], position[1], position[2]);
    }

    public NBTTagCompound j() {
        try {
            return NbtCompound.read(this, NBTTagCompound::new);
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    /**
     * Reads a short id, count and damage; the server reads a presence flag, a VarInt id, a count
     * and a tag.
     */
    public ItemStack k() {
        short id = readShort();
        if (id < 0) {
            return ItemStack.a;
        }
        ItemStack item = new ItemStack(Item.getById(id), readByte(), readShort());
        item.setTag(j());
        return item;
    }
}
