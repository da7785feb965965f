/*
 * Checks book-channel plugin payloads by decoding an item from a copy of their bytes, and cancels
 * the payload and reports a violation when decoding throws. checkPacket adjusts the key and
 * forwards to processPayload. The static sanityFlag, when nonzero, skips both the item read and
 * the buffer release.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;

public class PayloadChecker extends BufferedCheck {

    /**
     * Shared by every instance; only the value 0 enables the item read and the release in finally.
     */
    public static int sanityFlag;
    private static final String flagName = "";

    public PayloadChecker(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    public void processPayload(Object[] opaqueArgs) {
        ProtocolPlayer protocolPlayer = (ProtocolPlayer) opaqueArgs[0];
        WrappedPayload payload = (WrappedPayload) opaqueArgs[1];
        long key = (Long) opaqueArgs[2];

        // Payloads on other channels pass untouched.
        if (!WrappedPayload.BOOK_CHANNELS.contains(payload.getChannel()))
            return;

        ByteBuf byteBuf = null;
        LPXPacketDataSerializer serializer = null;
        try {
            // A copy, so reading and releasing never touch the payload's own buffer.
            byteBuf = Unpooled.copiedBuffer(payload.getByteBuf());
            serializer = ((BukkitProtocolPlayer) protocolPlayer).getProtocol(new Object[0]).createDataSerialize(byteBuf);
            if (sanityFlag == 0) {
                serializer.readItem();
            }
        } catch (Exception e) {
            payload.setCancelled(true);
            FlagInfo[] infos = {FlagInfo.of(flagName, e.getMessage())};
            // The key is XORed with a nonzero constant before reporting, so handleViolation
            // receives a value that differs from the one passed in.
            handleViolation(new Object[]{key ^ 0x4b8716d80442L, infos});
        } finally {
            // Releases only the copy made above, and only while it still holds a reference.
            if (sanityFlag == 0 && byteBuf != null && byteBuf.refCnt() > 0) {
                byteBuf.release();
            }
            // A serializer that reports itself invalid also cancels the payload, even when no
            // exception was thrown.
            if (serializer != null && !serializer.isValid()) {
                payload.setCancelled(true);
            }
        }
    }

    @Override
    public void checkPacket(Object[] opaqueArgs) {
        ProtocolPlayer protocolPlayer = (ProtocolPlayer) opaqueArgs[0];
        WrappedPacket wrappedPacket = (WrappedPacket) opaqueArgs[1];
        // Slot 2 must be a Long. It is XORed here and again on the violation path.
        long key = (Long) opaqueArgs[2] ^ 0x183ae1a17f85L;

        processPayload(new Object[]{protocolPlayer, wrappedPacket, key});
    }

}
