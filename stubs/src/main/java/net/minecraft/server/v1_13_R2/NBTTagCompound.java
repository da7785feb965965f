// Part of the server stand-in: an NBT compound.
package net.minecraft.server.v1_13_R2;

import java.util.Set;

import standin.NbtCompound;

public class NBTTagCompound extends NbtCompound {
    public Set<String> getKeys() {
        return keys();
    }

    public Object get(String key) {
        return value(key);
    }
}
