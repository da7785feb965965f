// Part of the server stand-in: the movement packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;


public class PacketPlayInFlying implements Packet<Object> {
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean onGround;
    protected boolean hasPos;
    protected boolean hasLook;

    protected PacketPlayInFlying() {
    }

    public PacketPlayInFlying(PacketDataSerializer serializer) {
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
        public PacketPlayInPosition(PacketDataSerializer serializer) {
            hasPos = true;
            x = serializer.readDouble();
            y = serializer.readDouble();
            z = serializer.readDouble();
            onGround = serializer.readBoolean();
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(PacketDataSerializer serializer) {
            hasLook = true;
            yaw = serializer.readFloat();
            pitch = serializer.readFloat();
            onGround = serializer.readBoolean();
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook(PacketDataSerializer serializer) {
            hasPos = true;
            hasLook = true;
            x = serializer.readDouble();
            y = serializer.readDouble();
            z = serializer.readDouble();
            yaw = serializer.readFloat();
            pitch = serializer.readFloat();
            onGround = serializer.readBoolean();
        }
    }
}
