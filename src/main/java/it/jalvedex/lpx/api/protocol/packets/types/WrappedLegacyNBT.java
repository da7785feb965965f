/*
 * Pairs an untyped item stack object with an untyped tag object. There is no underlying packet, so
 * getPacket returns null.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class WrappedLegacyNBT extends WrappedPacket {

    private final Object itemStack;
    private final Object tag;

    public WrappedLegacyNBT(Object itemStack, Object tag) {
        super(null);
        this.itemStack = itemStack;
        this.tag = tag;
    }

    @Override
    public Class getType() {
        return getClass();
    }

    public Object getItemStack() {
        return itemStack;
    }

    public Object getTag() {
        return tag;
    }
}
