// Part of the server stand-in: the serverbound play packets of this version by id.
package net.minecraft.server.v1_12_R1;

public final class PacketRegistry {
    private PacketRegistry() {
    }

    /**
     * A new, unread serverbound play packet for the id, or null for an id the stand-in does not know.
     */
    public static Packet<?> createServerbound(int id) {
        switch (id) {
            case 1:
            return new PacketPlayInTabComplete();
        case 7:
            return new PacketPlayInWindowClick();
        case 9:
            return new PacketPlayInCustomPayload();
        case 12:
            return new PacketPlayInFlying();
        case 13:
            return new PacketPlayInFlying.PacketPlayInPosition();
        case 14:
            return new PacketPlayInFlying.PacketPlayInPositionLook();
        case 15:
            return new PacketPlayInFlying.PacketPlayInLook();
        case 27:
            return new PacketPlayInSetCreativeSlot();
        case 31:
            return new PacketPlayInUseItem();
            default:
                return null;
        }
    }
}
