// Part of the server stand-in: what every version's server-side ItemStack holds.
package standin;

public abstract class ItemData {
    protected final int itemId;
    protected int count;
    protected int damage;
    protected NbtCompound tag;

    protected ItemData(int itemId, int count, int damage) {
        this.itemId = itemId;
        this.count = count;
        this.damage = damage;
    }

    public int itemId() {
        return itemId;
    }

    public int count() {
        return count;
    }

    public int damage() {
        return damage;
    }

    public NbtCompound tagData() {
        return tag;
    }

    public void tagData(NbtCompound tag) {
        this.tag = tag;
    }
}
