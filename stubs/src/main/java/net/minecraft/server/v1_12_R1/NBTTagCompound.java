// Part of the server stand-in: an NBT compound.
package net.minecraft.server.v1_12_R1;

import java.util.Set;

import standin.NbtCompound;

public class NBTTagCompound extends NbtCompound {
    public Set<String> c() {
        return keys();
    }

    public Object get(String key) {
        return value(key);
    }
}
