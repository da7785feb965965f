// Part of the server stand-in: the item materials the plug-in names, looked up by a numeric id (the
// ordinal: 0 and 1 are air and stone, as in the legacy ids).
package org.bukkit;

public enum Material {
    AIR, STONE, PAPER, BOOK, ARROW, SKULL_ITEM;

    public static Material getMaterial(int id) {
        // An unknown id gives STONE here, while legacy Bukkit gives null.
        return id >= 0 && id < values().length ? values()[id] : STONE;
    }
}
