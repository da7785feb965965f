// Part of the server stand-in: the movement packets.
package net.minecraft.server.v1_8_R3;

import standin.Movement;

public class PacketPlayInFlying extends Movement implements Packet<Object> {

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

    public boolean f() {
        return onGround;
    }

    public double a() {
        return x;
    }

    public double b() {
        return y;
    }

    public double c() {
        return z;
    }

    public float d() {
        return yaw;
    }

    public float e() {
        return pitch;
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
