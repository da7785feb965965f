// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUseItem implements Packet<Object> {
    private BlockPosition position;
    private int face;
    private int hand;
    private float[] cursor = new float[3];

    @Override
    public void read(PacketDataSerializer serializer) {
        position = serializer.readPosition();
        face = serializer.g();
        hand = serializer.g();
        for (int i = 0; i < 3; i++) {
            cursor[i] = serializer.readFloat();
        }
    }

    public BlockPosition a() {
        return position;
    }
}
