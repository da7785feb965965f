// Part of the server stand-in: a packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
