// Part of the server stand-in: a serverbound packet.
package net.minecraft.server.v1_8_R3;

import java.io.IOException;

public class PacketPlayInTabComplete implements Packet<Object> {
    private String text;

    @Override
    public void read(PacketDataSerializer serializer) throws IOException {
        // Only the text is read, so the optional looked-at block position that the real packet
        // also reads is skipped.
        text = serializer.readString(32767);
    }

    public String a() {
        return text;
    }
}
