/*
 * Creates the per-player packet decoder and encoder, and turns incoming server packets into the
 * plugin's wrapped packet types. registerPacketConverters binds numeric ids to converter
 * functions; the item converters use getNBTs to add a flat map of the item's tag data. getDecoder
 * and getEncoder pack their arguments into Object arrays that newDecoder and newEncoder unpack by
 * fixed position. The decoder's long is the XOR of two constants in getDecoder, and newDecoder
 * XORs it again with a third constant before passing it on.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedTabComplete;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;
import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSAccessor;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPosition;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.protocol.game.PacketPlayInCustomPayload;
import net.minecraft.network.protocol.game.PacketPlayInFlying;
import net.minecraft.network.protocol.game.PacketPlayInSetCreativeSlot;
import net.minecraft.network.protocol.game.PacketPlayInTabComplete;
import net.minecraft.network.protocol.game.PacketPlayInUseItem;
import net.minecraft.network.protocol.game.PacketPlayInWindowClick;
import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;

public class NMSImpl extends NMS {

    /**
     * Static counter that registerPacketConverters reads once. When it is non-zero,
     * WrappedPacket.l is incremented after all converters are registered.
     */
    public static int guard;

    // key whose value is a nested compound that gets flattened
    private final static String nestedKey = "".intern();

    /**
     * Expects args[0] to be an LPX, args[1] a Long and args[2] a ProtocolPlayer. Wrong types throw
     * ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public PacketDecoder newDecoder(Object[] args) {
        LPX lpx = (LPX) args[0];
        // Unboxing a null Long here throws NullPointerException.
        long key = ((Long) args[1] ^ 0x75e8b0463d19L);
        ProtocolPlayer player = (ProtocolPlayer) args[2];
        return new Decoder119(lpx, key, this, player);
    }

    /**
     * Expects args[0] to be an LPX and args[1] a ProtocolPlayer.
     */
    public PacketEncoderBase newEncoder(Object[] args) {
        LPX lpx = (LPX) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];
        return new PacketEncoderImpl(lpx, player);
    }

    /**
     * Registers no checks.
     */
    @Override
    public void registerChecks(final CheckManager checkManager) {

    }

    /**
     * Each registration pairs an int id with the wrapper class it produces and a function. The
     * cast on each lambda fixes which server packet type that function accepts.
     */
    @Override
    protected void registerPacketConverters() {
        // Copies the static counter before registering, so the check after registration uses the
        // value seen at the start.
        int guard = NMSImpl.guard;
        super.registerPacketConverter(9, WrappedTabComplete.class,
                (Function<PacketPlayInTabComplete, WrappedTabComplete>) packet -> new WrappedTabComplete(packet,
                packet.b(),
                packet.c()));

        super.registerPacketConverter(11, WrappedWindowClick.class,
                (Function<PacketPlayInWindowClick, WrappedWindowClick>) packet -> new WrappedWindowClick(packet,
                packet.c(),
                packet.g().ordinal(),
                CraftItemStack.asBukkitCopy(packet.e()),
                getNBTs(packet.e())));

        super.registerPacketConverter(13, WrappedPayload.class,
                (Function<PacketPlayInCustomPayload, WrappedPayload>) packet -> new WrappedPayload(packet,
                packet.c.toString(),
                packet.c()));

        // Ids 20 to 23 all produce WrappedPosition. Each passes only the coordinates and angles
        // its packet type carries, calling every accessor with a zero argument.
        super.registerPacketConverter(20, WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInPosition, WrappedPosition>) packet -> new WrappedPosition(packet,
                packet.a(),
                packet.a(0.0),
                packet.b(0.0),
                packet.c(0.0)));

        super.registerPacketConverter(21, WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInPositionLook, WrappedPosition>) packet -> new WrappedPosition(packet,
                packet.a(),
                packet.a(0.0),
                packet.b(0.0),
                packet.c(0.0),
                packet.a(0f),
                packet.b(0f)));

        super.registerPacketConverter(22, WrappedPosition.class,
                (Function<PacketPlayInFlying.PacketPlayInLook, WrappedPosition>) packet -> new WrappedPosition(packet,
                packet.a(),
                packet.a(0f),
                packet.b(0f)));

        super.registerPacketConverter(23, WrappedPosition.class,
                (Function<PacketPlayInFlying, WrappedPosition>) packet ->
                new WrappedPosition(packet, packet.a()));

        super.registerPacketConverter(43, WrappedSetSlot.class,
                (Function<PacketPlayInSetCreativeSlot, WrappedSetSlot>) packet -> {
            try {
                // The item is fetched reflectively by the method name literal. If that fails, the
                // stack trace is printed and the converter returns null instead of a wrapper.
                final ItemStack itemStack = (ItemStack) packet.getClass().getMethod("").invoke(packet);
                return new WrappedSetSlot(packet,
                        packet.b(),
                        CraftItemStack.asBukkitCopy(itemStack),
                        getNBTs(itemStack));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        });

        super.registerPacketConverter(49, WrappedBlockPlace.class,
                (Function<PacketPlayInUseItem, WrappedBlockPlace>) packet -> {
            try {
                // packet.c() is evaluated twice. Each of the three int arguments below comes from
                // a reflective call on blockPosition, unboxed from Integer; a wrong result type
                // throws ClassCastException, which this catch does not cover.
                final BlockPosition blockPosition = (BlockPosition) packet.c().getClass().getMethod("").invoke(packet.c());
                return new WrappedBlockPlace(packet,
                        ((Integer) blockPosition.getClass().getMethod("").invoke(blockPosition)).intValue(),
                        ((Integer) blockPosition.getClass().getMethod("").invoke(blockPosition)).intValue(),
                        ((Integer) blockPosition.getClass().getMethod("").invoke(blockPosition)).intValue());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        });

        // Uses the local copy taken before registration.
        if (guard != 0) {
            WrappedPacket.l++;
        }
    }

    @Override
    public Map getNBTs(Object nmsItemStack) {
        Map nbtMap = new HashMap();
        try {
            if (nmsItemStack == null) return nbtMap;
            // getDeclaredMethod finds only methods declared on the runtime class, not inherited
            // ones; a failure lands in the catch below.
            final NBTTagCompound compound = (NBTTagCompound) ((ItemStack) nmsItemStack).getClass().getDeclaredMethod("").invoke(nmsItemStack);
            if (compound == null) return nbtMap;
            final Set<String> keys = (Set<String>) compound.getClass().getDeclaredMethod("").invoke(compound);

            for (String key : keys) {
                if (key.equals(nestedKey)) {
                    final NBTTagCompound subCompound = (NBTTagCompound) compound.getClass().getDeclaredMethod("", String.class).invoke(compound, key);
                    if (subCompound != null) {
                        final Set<String> subKeys = (Set<String>) subCompound.getClass().getDeclaredMethod("").invoke(subCompound);
                        for (final String subKey : subKeys) {
                            nbtMap.put(key + "" + subKey, subCompound.getClass().getDeclaredMethod("", String.class).invoke(subCompound, subKey));
                        }
                    }
                    // Skips the plain put, so the nested key itself is never stored, even when its
                    // compound is null.
                    continue;
                }
                nbtMap.put(key, compound.getClass().getDeclaredMethod("", String.class).invoke(compound, key));
            }
        } catch (Exception ex) {
            // unreadable item data yields the entries read so far
        }
        return nbtMap;
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        // Each call returns a new NMSPacketAccessor.
        return new NMSPacketAccessor();
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player) {
        return newEncoder(new Object[] {lpx, player});
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player) {
        long key = (0x23500e7deb11L ^ 0x53d5bd7c2653L);
        return newDecoder(new Object[] {lpx, key, player});
    }

}
