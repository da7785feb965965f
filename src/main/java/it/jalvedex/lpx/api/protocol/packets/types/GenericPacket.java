/*
 * Wraps an arbitrary object rather than a packet. The base packet stays null, the object is kept
 * apart, and the type is the wrapper class.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class GenericPacket extends WrappedPacket {

    private final Object object;

    public GenericPacket(Object object) {
        super(null);
        this.object = object;
    }

    @Override
    public Class getType() {
        return getClass();
    }

    public Object getObject() {
        return object;
    }
}
