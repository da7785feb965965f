// Part of the server stand-in: an NBT compound read from bytes (named tags of the usual types),
// the base of each version's NBTTagCompound.
package standin;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;

public class NbtCompound {
    protected final Map<String, Object> entries = new LinkedHashMap<>();

    public Set<String> keys() {
        return entries.keySet();
    }

    public Object value(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    /**
     * Reads a root compound (type 10, a name, then its entries); type 0 means no compound.
     */
    public static <T extends NbtCompound> T read(ByteBuf buf, Supplier<T> factory) throws IOException {
        // Reads with no byte limit, unlike the game's packet reader, which stops once a fixed
        // limit is passed.
        DataInput in = new ByteBufInputStream(buf);
        byte type = in.readByte();
        if (type == 0) {
            return null;
        }
        if (type != 10) {
            throw new IOException("Root tag must be a compound, got type " + type);
        }
        in.readUTF();
        T compound = factory.get();
        compound.readEntries(in, factory);
        return compound;
    }

    void readEntries(DataInput in, Supplier<? extends NbtCompound> factory) throws IOException {
        byte type;
        while ((type = in.readByte()) != 0) {
            String name = in.readUTF();
            entries.put(name, readPayload(type, in, factory));
        }
    }

    private static Object readPayload(byte type, DataInput in, Supplier<? extends NbtCompound> factory) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case 8: return in.readUTF();
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, factory));
                }
                return list;
            }
            case 10: {
                NbtCompound compound = factory.get();
                compound.readEntries(in, factory);
                return compound;
            }
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
