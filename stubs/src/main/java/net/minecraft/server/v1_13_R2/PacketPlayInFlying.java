// Part of the server stand-in: the movement packets.
package net.minecraft.server.v1_13_R2;

import standin.MovementSince112;

public class PacketPlayInFlying extends MovementSince112 implements Packet<Object> {

    public PacketPlayInFlying() {
        this(false, false);
    }

    protected PacketPlayInFlying(boolean hasPos, boolean hasLook) {
        super(hasPos, hasLook);
    }

    @Override
    public void read(PacketDataSerializer serializer) {
        readMovement(serializer);
    }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition() {
            super(true, false);
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook() {
            super(false, true);
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook() {
            super(true, true);
        }
    }
}
