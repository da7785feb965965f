// Part of the server stand-in: the serverbound play packets of this version by id.
package net.minecraft.server.v1_8_R3;

public final class PacketRegistry {
    private PacketRegistry() {
    }

    /**
     * A new, unread serverbound play packet for the id, or null for an id the stand-in does not know.
     */
    public static Packet<?> createServerbound(int id) {
        switch (id) {
            case 3:
            return new PacketPlayInFlying();
        case 4:
            return new PacketPlayInFlying.PacketPlayInPosition();
        case 5:
            return new PacketPlayInFlying.PacketPlayInLook();
        case 6:
            return new PacketPlayInFlying.PacketPlayInPositionLook();
        case 8:
            return new PacketPlayInBlockPlace();
        case 14:
            return new PacketPlayInWindowClick();
        case 16:
            return new PacketPlayInSetCreativeSlot();
        case 20:
            return new PacketPlayInTabComplete();
        case 23:
            return new PacketPlayInCustomPayload();
            default:
                return null;
        }
    }
}
