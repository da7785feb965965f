// Part of the server stand-in: the movement packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import standin.MovementSince112;

public class PacketPlayInFlying extends MovementSince112 implements Packet<Object> {

    public PacketPlayInFlying(PacketDataSerializer serializer) {
        this(false, false, serializer);
    }

    protected PacketPlayInFlying(boolean hasPos, boolean hasLook, PacketDataSerializer serializer) {
        super(hasPos, hasLook);
        readMovement(serializer);
    }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition(PacketDataSerializer serializer) {
            super(true, false, serializer);
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(PacketDataSerializer serializer) {
            super(false, true, serializer);
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook(PacketDataSerializer serializer) {
            super(true, true, serializer);
        }
    }
}
