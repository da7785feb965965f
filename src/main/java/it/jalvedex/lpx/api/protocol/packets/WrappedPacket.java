/*
 * Base of every packet wrapper. It holds the raw packet, which may be null, and a cancelled flag.
 * Each subclass must report a type, which ProtocolPlayer uses to look up checks.
 */
package it.jalvedex.lpx.api.protocol.packets;

import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;

import org.jetbrains.annotations.Nullable;

public abstract class WrappedPacket {

    /**
     * Null for wrappers built from non-packet data, as GenericPacket, WrappedByteBuf and
     * WrappedLegacyNBT pass.
     */
    @Nullable
    protected final Object packet;

    private boolean cancelled;

    public static int counter = 0;
    public static int l, flowCounter, flagCounter, branchState, state;

    public WrappedPacket(@Nullable Object packet) {
        this.packet = packet;
        if (WrappedPosition.trackingEnabled) counter++;
    }

    @Nullable
    public Object getPacket() {
        return packet;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract Class getType();
}
