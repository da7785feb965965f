// Part of the server stand-in: item materials, looked up by their legacy numeric id (the ordinal).
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAPLING, BEDROCK, WATER, STATIONARY_WATER, LAVA,
    STATIONARY_LAVA, SAND, GRAVEL, GOLD_ORE, IRON_ORE, COAL_ORE, LOG, LEAVES, SPONGE, GLASS, PAPER,
    BOOK, WRITTEN_BOOK, ARROW, BARRIER, SKULL_ITEM;

    public static Material getMaterial(int id) {
        return id >= 0 && id < values().length ? values()[id] : STONE;
    }
}
