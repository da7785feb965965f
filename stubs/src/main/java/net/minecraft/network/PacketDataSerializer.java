// Part of the server stand-in: a packet buffer with the reads of 1.17 and later.
package net.minecraft.network;

import java.io.IOException;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import net.minecraft.core.BlockPosition;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.ItemStack;
import standin.DelegatingByteBuf;
import standin.NbtCompound;
import standin.Wire;

public class PacketDataSerializer extends DelegatingByteBuf {
    public PacketDataSerializer(ByteBuf buf) {
        super(buf);
    }

    public int j() {
        return Wire.readVarInt(this);
    }

    public int k() {
        return Wire.readVarInt(this);
    }

    public String readString(int maxLength) {
        return Wire.readString(this, maxLength);
    }

    public BlockPosition readPosition() {
        int[] position = Wire.readPosition(this);
        return new BlockPosition(position[0], position[1], position[2]);
    }

    public NBTTagCompound readNbt() {
        try {
            return NbtCompound.read(this, NBTTagCompound::new);
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    }

    /**
     * Old short-id slot layout, null when empty; the server reads a present flag and VarInt id,
     * and gives the empty stack.
     */
    public ItemStack o() {
        short id = readShort();
        if (id < 0) {
            return null;
        }
        ItemStack item = new ItemStack(id, readByte());
        readShort();
        item.tagData(readNbt());
        return item;
    }
}
