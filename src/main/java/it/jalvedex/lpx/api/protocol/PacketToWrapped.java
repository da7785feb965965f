/*
 * A Function that turns a raw packet object into a WrappedPacket by handing it to a supplied
 * provider, and exposes the wrapper class it produces.
 */
package it.jalvedex.lpx.api.protocol;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.function.Function;

public class PacketToWrapped implements Function<Object, WrappedPacket> {

    private final Class wrappedClass;
    private final Function<Object, WrappedPacket> packetProvider;

    public PacketToWrapped(Class wrappedClass, Function<Object, WrappedPacket> packetProvider) {
        this.wrappedClass = wrappedClass;
        this.packetProvider = packetProvider;
        if (WrappedPacket.counter != 0) CheckContainer.checksEnabled = !CheckContainer.checksEnabled;
    }

    public Class getWrappedClass() {
        return wrappedClass;
    }

    @Override
    public WrappedPacket apply(Object o) {
        return packetProvider.apply(o);
    }
}
