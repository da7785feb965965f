/*
 * Keeps the protocol and one InventoryOpener made at construction, and builds further openers from
 * three ints packed into a long key.
 */
package it.jalvedex.reflect;

public class SessionHolder {

    public static int counter;

    private final LPXMain protocol;
    private final InventoryOpener result;

    public SessionHolder(long seed, LPXMain protocol) {
        long key = seed ^ 0x66ac05319ea5L;
        this.protocol = protocol;
        this.result = new InventoryFactory(protocol).create(new Object[]{key});
    }

    public InventoryOpener buildSession(Object[] params) {
        int upper = (int) params[0];
        int middle = (int) params[1];
        int lower = (int) params[2];

        // packs the three ints into one long key
        long key = (long) upper << 48 | (long) middle << 48 >>> 16 | (long) lower << 32 >>> 32;

        return new SessionInventory(protocol, key ^ 0x3c4cbfb27753L).open(new Object[]{key ^ 0x1ca1f3dcccd0L});
    }

    public InventoryOpener getResult(Object[] params) {
        return result;
    }
}
