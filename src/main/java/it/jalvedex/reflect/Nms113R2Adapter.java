/*
 * Adapts the 1.13 R2 server internals to the plugin's NMS contract. It builds a packet encoder and
 * decoder for each player and registers converters that turn incoming server packets into wrapped
 * API objects under numeric ids. It also flattens an item's NBT tags into a map. The window-click
 * and creative-slot converters call getNBTs, so wrapped item packets carry both a Bukkit copy of
 * the item and its tags.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedTabComplete;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;
import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.ItemStack;
import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.PacketPlayInCustomPayload;
import net.minecraft.server.v1_13_R2.PacketPlayInFlying;
import net.minecraft.server.v1_13_R2.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_13_R2.PacketPlayInTabComplete;
import net.minecraft.server.v1_13_R2.PacketPlayInUseItem;
import net.minecraft.server.v1_13_R2.PacketPlayInWindowClick;

import org.bukkit.craftbukkit.v1_13_R2.inventory.CraftItemStack;

public class Nms113R2Adapter extends NMS
{
    /**
     * Computed once when the class loads; getNBTs treats the top-level tag with this name as a
     * nested compound and flattens its entries.
     */
    private final static String nbtKey = decodeKey("");
    public static boolean converterEnabled = false;

    // XOR with a 7-value cyclic key
    private static String decodeKey(String encoded) {
        // Each character is XORed with one of seven values chosen by its index modulo 7, so index
        // 9 uses 9 % 7 = 2, the value 81. Because XOR undoes itself, running the same routine
        // twice returns the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 7) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 31;
                    break;
                case 4:
                    key = 103;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal keys share one String instance.
        return new String(chars).intern();
    }

    public PacketDecoder newDecoder(Object[] objects) {
        final LPX lpx = (LPX) objects[0];
        final ProtocolPlayer protocolPlayer = (ProtocolPlayer) objects[1];
        // Index 2 must be a Long, since unboxing a null fails; its value is XORed with a constant
        // before it reaches the decoder.
        final long cachedTimeMills = (Long) objects[2] ^ 0x12941047E8ABL;

        return new PlayerPacketDecoder(lpx, cachedTimeMills, this, protocolPlayer);
    }

    public PacketEncoderBase newEncoder(Object[] objects) {
        final LPX lpx = (LPX) objects[0];
        final ProtocolPlayer protocolPlayer = (ProtocolPlayer) objects[1];

        // Unlike the decoder, the encoder takes no key.
        return new PlayerPacketEncoder(lpx, protocolPlayer);
    }

    @Override
    public void registerChecks(final CheckManager manager)
    {
    }

    @Override
    protected void registerPacketConverters() {

        //PacketPlayInTabComplete
        super.registerPacketConverter(5,
                WrappedTabComplete.class,
                (Function<PacketPlayInTabComplete, WrappedTabComplete>) packetPlayInTabComplete -> {
                    return new WrappedTabComplete(packetPlayInTabComplete, packetPlayInTabComplete.b(), packetPlayInTabComplete.c());
                });

        //PacketPlayInWindowClick
        super.registerPacketConverter(8,
                WrappedWindowClick.class,
                (Function<PacketPlayInWindowClick, WrappedWindowClick>) packetPlayInWindowClick -> {
                    // The clicked item is turned into a Bukkit copy, and getNBTs flattens its
                    // tags; g().ordinal() passes the enum position rather than the enum itself.
                    return new WrappedWindowClick(packetPlayInWindowClick, packetPlayInWindowClick.c(), packetPlayInWindowClick.g().ordinal(), CraftItemStack.asBukkitCopy(packetPlayInWindowClick.f()), this.getNBTs(packetPlayInWindowClick.f()));
                });

        // PacketPlayInCustomPayload
        super.registerPacketConverter(10,
                WrappedPayload.class,
                (Function<PacketPlayInCustomPayload, WrappedPayload>) packetPlayInCustomPayload -> {
                    // The channel tag is passed as its string form, and the data is passed
                    // unchanged.
                    return new WrappedPayload(packetPlayInCustomPayload, packetPlayInCustomPayload.tag.toString(), packetPlayInCustomPayload.data);
                });

        //PacketPlayInFlying
        super.registerPacketConverter(15,
                WrappedPosition.class,
                (Function<PacketPlayInFlying, WrappedPosition>) packetPlayInFlying -> {
                    return new WrappedPosition(packetPlayInFlying,  packetPlayInFlying.a());
                });
        //PacketPlayInFlying.PacketPlayInPosition
        super.registerPacketConverter(16,
                WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInPosition, WrappedPosition>) (packetPlayInPosition) -> {
                    return new WrappedPosition(packetPlayInPosition, packetPlayInPosition.a(), packetPlayInPosition.a(0.0D), packetPlayInPosition.b(0.0D), packetPlayInPosition.c(0.0D));
                });
        //PacketPlayInFlying.PacketPlayInPositionLook
        super.registerPacketConverter(17,
                WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInPositionLook, WrappedPosition>) (packetPlayInPositionLook) -> {
                    return new WrappedPosition(packetPlayInPositionLook, packetPlayInPositionLook.a(), packetPlayInPositionLook.a(0.0D), packetPlayInPositionLook.b(0.0D), packetPlayInPositionLook.c(0.0D), packetPlayInPositionLook.a(0.0F), packetPlayInPositionLook.b(0.0F));
                });
        //PacketPlayInFlying.PacketPlayInLook
        super.registerPacketConverter(18,
                WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInLook, WrappedPosition>) (packetPlayInLook) -> {
                    return new WrappedPosition(packetPlayInLook, packetPlayInLook.a(), packetPlayInLook.a(0.0F), packetPlayInLook.b(0.0F));
                });

        //PacketPlayInSetCreativeSlot
        super.registerPacketConverter(36,
                WrappedSetSlot.class,
                (Function<PacketPlayInSetCreativeSlot, WrappedSetSlot>) packetPlayInSetCreativeSlot -> {
                    // b() supplies the slot. The item is passed as a Bukkit copy together with its
                    // flattened tags, as in the window-click converter.
                    return new WrappedSetSlot(packetPlayInSetCreativeSlot, packetPlayInSetCreativeSlot.b(), CraftItemStack.asBukkitCopy(packetPlayInSetCreativeSlot.getItemStack()), this.getNBTs(packetPlayInSetCreativeSlot.getItemStack()));
                });

        //PacketPlayInUseItem
        super.registerPacketConverter(41,
                WrappedBlockPlace.class,
                (Function<PacketPlayInUseItem, WrappedBlockPlace>) packetPlayInUseItem -> {
                    BlockPosition blockPosition = packetPlayInUseItem.b();
                    // The block position is unpacked into separate integer coordinates.
                    return new WrappedBlockPlace(packetPlayInUseItem, blockPosition.getX(), blockPosition.getY(), blockPosition.getZ());
                });

    }

    @Override
    public Map getNBTs(Object object) {
        // A raw HashMap is returned; a null object or an item with no tag yields an empty map
        // rather than null.
        final Map map = new HashMap();

        if (object == null) return map;

        // The argument must be a server ItemStack, because any other type fails this cast.
        final NBTTagCompound tagCompound = ((ItemStack)object).getTag();
        if (tagCompound == null) return map;

        for (final String key : tagCompound.getKeys()) {
            // Entries of the named nested compound are lifted up with the parent key as a prefix.
            // With a parent key of "P" and a nested key of "id", the map key is "Pid". The nested
            // compound itself is not added as an entry.
            if (key.equals(nbtKey)) {
                final NBTTagCompound customCompound = (NBTTagCompound) tagCompound.get(key);
                // A missing nested compound is skipped, while every other top-level tag is stored
                // under its own key.
                if (customCompound == null) continue;

                for (final String customKey : customCompound.getKeys())
                    map.put(key + "" + customKey, customCompound.get(customKey));

            } else {
                map.put(key, tagCompound.get(key));
            }
        }
        return map;
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        // Each call returns a new accessor instance.
        return new NMSAccessor1_13();
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player) {
        // Wraps the arguments in an array for newEncoder.
        return newEncoder(new Object[]{lpx, player});
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player) {
        // The long passed here is the XOR of two constants, and newDecoder XORs it once more with
        // its own constant before building the decoder.
        return newDecoder(new Object[]{lpx, player, 0x23500E7DEB11L ^ 0x722532769066L});
    }
}
