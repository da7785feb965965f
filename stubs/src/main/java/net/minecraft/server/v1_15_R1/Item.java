// Part of the server stand-in: an item type.
package net.minecraft.server.v1_15_R1;

public class Item {
    private final int id;

    private Item(int id) {
        this.id = id;
    }

    /**
     * A new Item each call; the server looks it up.
     */
    public static Item getById(int id) {
        return new Item(id);
    }

    public int getId() {
        return id;
    }
}
