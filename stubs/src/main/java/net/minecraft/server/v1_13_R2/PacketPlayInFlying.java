// Part of the server stand-in: the movement packets.
package net.minecraft.server.v1_13_R2;

public class PacketPlayInFlying implements Packet<Object> {
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean onGround;
    protected boolean hasPos;
    protected boolean hasLook;

    @Override
    public void read(PacketDataSerializer serializer) {
        if (hasPos) {
            x = serializer.readDouble();
            y = serializer.readDouble();
            z = serializer.readDouble();
        }
        if (hasLook) {
            yaw = serializer.readFloat();
            pitch = serializer.readFloat();
        }
        onGround = serializer.readBoolean();
    }

    public boolean a() {
        return onGround;
    }

    public double a(double fallback) {
        return hasPos ? x : fallback;
    }

    public double b(double fallback) {
        return hasPos ? y : fallback;
    }

    public double c(double fallback) {
        return hasPos ? z : fallback;
    }

    public float a(float fallback) {
        return hasLook ? yaw : fallback;
    }

    public float b(float fallback) {
        return hasLook ? pitch : fallback;
    }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition() {
            hasPos = true;
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook() {
            hasLook = true;
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook() {
            hasPos = true;
            hasLook = true;
        }
    }
}
