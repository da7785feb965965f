// Part of the server stand-in: a serverbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;

public class PacketPlayInUseItem implements Packet<Object> {
    private int hand;
    private MovingObjectPositionBlock target;
    private float[] cursor = new float[3];
    private boolean inside;

    public PacketPlayInUseItem(PacketDataSerializer serializer) {
        hand = serializer.j();
        target = new MovingObjectPositionBlock(serializer.readPosition());
        serializer.j();
        for (int i = 0; i < 3; i++) {
            cursor[i] = serializer.readFloat();
        }
        inside = serializer.readBoolean();
    }

    public MovingObjectPositionBlock c() {
        return target;
    }
}
