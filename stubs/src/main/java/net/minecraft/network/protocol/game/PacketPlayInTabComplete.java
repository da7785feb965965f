// Part of the server stand-in: a serverbound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;

public class PacketPlayInTabComplete implements Packet<Object> {
    private int id;
    private String text;

    public PacketPlayInTabComplete(PacketDataSerializer serializer) {
        id = serializer.j();
        text = serializer.readString(32500);
    }

    public int b() {
        return id;
    }

    public String c() {
        return text;
    }
}
