// Part of the server stand-in: the serverbound play packets of 1.17 and later by id, per version.
package net.minecraft.network.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.network.PacketDataSerializer;
import org.bukkit.Bukkit;

import static net.minecraft.network.protocol.game.PacketPlayInFlying.*;
import net.minecraft.network.protocol.game.*;

public final class PacketRegistry {
    private static final Map<String, Map<Integer, Function<PacketDataSerializer, Packet<?>>>> TABLES = new HashMap<>();

    static {
        TABLES.put("v1_17_R1", Map.of(8, PacketPlayInWindowClick::new, 10, PacketPlayInCustomPayload::new, 17, PacketPlayInPosition::new, 18, PacketPlayInPositionLook::new, 19, PacketPlayInLook::new, 20, PacketPlayInFlying::new, 40, PacketPlayInSetCreativeSlot::new, 46, PacketPlayInUseItem::new));
        TABLES.put("v1_18_R2", Map.of(6, PacketPlayInTabComplete::new, 8, PacketPlayInWindowClick::new, 10, PacketPlayInCustomPayload::new, 17, PacketPlayInPosition::new, 18, PacketPlayInPositionLook::new, 19, PacketPlayInLook::new, 20, PacketPlayInFlying::new, 40, PacketPlayInSetCreativeSlot::new, 46, PacketPlayInUseItem::new));
        TABLES.put("v1_19_R1", Map.of(9, PacketPlayInTabComplete::new, 11, PacketPlayInWindowClick::new, 13, PacketPlayInCustomPayload::new, 20, PacketPlayInPosition::new, 21, PacketPlayInPositionLook::new, 22, PacketPlayInLook::new, 23, PacketPlayInFlying::new, 43, PacketPlayInSetCreativeSlot::new, 49, PacketPlayInUseItem::new));
        TABLES.put("v1_19_R2", Map.of(8, PacketPlayInTabComplete::new, 10, PacketPlayInWindowClick::new, 12, PacketPlayInCustomPayload::new, 19, PacketPlayInPosition::new, 20, PacketPlayInPositionLook::new, 21, PacketPlayInLook::new, 22, PacketPlayInFlying::new, 43, PacketPlayInSetCreativeSlot::new, 49, PacketPlayInUseItem::new));
    }

    private PacketRegistry() {
    }

    /**
     * Reads the serverbound play packet for the id, as the running server's version numbers them;
     * null for an id the stand-in does not know.
     */
    public static Packet<?> readServerbound(int id, PacketDataSerializer serializer) {
        String version = Bukkit.getServer().getClass().getPackage().getName();
        Function<PacketDataSerializer, Packet<?>> reader = TABLES.get(version.substring(version.lastIndexOf('.') + 1)).get(id);
        return reader == null ? null : reader.apply(serializer);
    }
}
