/*
 * Concrete wrapper for a raw packet with no extra fields. Its type is its runtime class, so each
 * subclass reports itself.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class CommonPacket extends WrappedPacket {

    public CommonPacket(Object packet) {
        super(packet);
    }

    @Override
    public Class getType() {
        return getClass();
    }

}
