// Part of the server stand-in: the serverbound play packets of this version by id.
package net.minecraft.server.v1_13_R2;

public final class PacketRegistry {
    private PacketRegistry() {
    }

    /**
     * A new, unread serverbound play packet for the id, or null for an id the stand-in does not know.
     */
    public static Packet<?> createServerbound(int id) {
        switch (id) {
            case 5:
            return new PacketPlayInTabComplete();
        case 8:
            return new PacketPlayInWindowClick();
        case 10:
            return new PacketPlayInCustomPayload();
        case 15:
            return new PacketPlayInFlying();
        case 16:
            return new PacketPlayInFlying.PacketPlayInPosition();
        case 17:
            return new PacketPlayInFlying.PacketPlayInPositionLook();
        case 18:
            return new PacketPlayInFlying.PacketPlayInLook();
        case 36:
            return new PacketPlayInSetCreativeSlot();
        case 41:
            return new PacketPlayInUseItem();
            default:
                return null;
        }
    }
}
