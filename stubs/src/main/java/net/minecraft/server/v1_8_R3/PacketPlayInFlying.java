// Part of the server stand-in: the movement packets.
package net.minecraft.server.v1_8_R3;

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
