// Part of the server stand-in: the serverbound play packets of this version by id.
package net.minecraft.server.v1_15_R1;

public final class PacketRegistry {
    private PacketRegistry() {
    }

    /**
     * A new, unread serverbound play packet for the id, or null for an id the stand-in does not know.
     */
    public static Packet<?> createServerbound(int id) {
        switch (id) {
            case 6:
            return new PacketPlayInTabComplete();
        case 9:
            return new PacketPlayInWindowClick();
        case 11:
            return new PacketPlayInCustomPayload();
        case 17:
            return new PacketPlayInFlying.PacketPlayInPosition();
        case 18:
            return new PacketPlayInFlying.PacketPlayInPositionLook();
        case 19:
            return new PacketPlayInFlying.PacketPlayInLook();
        case 20:
            return new PacketPlayInFlying();
        case 38:
            return new PacketPlayInSetCreativeSlot();
        case 44:
            return new PacketPlayInUseItem();
            default:
                return null;
        }
    }
}
