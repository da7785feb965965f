// Part of the server stand-in: a skull's owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
