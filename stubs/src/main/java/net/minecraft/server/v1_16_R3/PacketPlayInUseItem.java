// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_16_R3;

public class PacketPlayInUseItem implements Packet<Object> {
    private int hand;
    private MovingObjectPositionBlock target;
    private float[] cursor = new float[3];
    private boolean inside;

    @Override
    public void read(PacketDataSerializer serializer) {
        hand = serializer.g();
        target = new MovingObjectPositionBlock(serializer.readPosition());
        // The face is read and dropped; the server keeps it.
        serializer.g();
        for (int i = 0; i < 3; i++) {
            cursor[i] = serializer.readFloat();
        }
        inside = serializer.readBoolean();
    }

    public MovingObjectPositionBlock c() {
        return target;
    }
}
