/*
 * Adapts this server's incoming game packets to the wrapped packet types of the LPX API and
 * supplies per-player packet handlers. registerPacketConverters ties each numeric packet id to a
 * function that copies fields out of the server packet, using CraftItemStack for Bukkit item
 * copies and getNBTs for a flat map of item tag data. getEncoder and getDecoder pack their inputs
 * into Object arrays that newEncoder and newDecoder unpack by position, so both sides must agree
 * on the element order. The static enabled flag is shared by all instances and changes how getNBTs
 * and converter registration behave.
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
import java.util.Iterator;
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

import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;

public class NmsConverters extends NMS {

    /**
     * Key that marks an entry as a nested compound in getNBTs, whose inner entries are then stored
     * under combined keys instead of one value.
     */
    private static final String skipKey = "";

    /**
     * Expects arguments in the order LPX, ProtocolPlayer, seed, and the seed must be a boxed Long,
     * since the cast and unboxing throw on any other type or on null. The seed is XORed with a
     * fixed constant before it reaches DecoderImpl, so the decoder never receives the raw value
     * passed in.
     */
    public PacketDecoder newDecoder(Object[] arguments) {
        LPX lpx = (LPX) arguments[0];
        ProtocolPlayer protocolPlayer = (ProtocolPlayer) arguments[1];
        long seed = (Long) arguments[2];
        return new DecoderImpl(lpx, this, seed ^ 0x7fb3dc9471ecL, protocolPlayer);
    }

    /**
     * Reads LPX from index 0 and ProtocolPlayer from index 1; any further elements are ignored.
     */
    public PacketEncoderBase newEncoder(Object[] arguments) {
        return new TeleportRespawnFilter(
                (LPX) arguments[0],
                (ProtocolPlayer) arguments[1]
        );
    }

    /**
     * Starts false. While false, getNBTs resolves tag data through reflective calls; while true it
     * skips them, and registerPacketConverters bumps the shared packet counter.
     */
    public static boolean enabled ;

    /**
     * Registers no checks, leaving the registry unchanged.
     */
    @Override
    public void registerChecks(CheckManager checkRegistry) {
    }

    @Override
    protected void registerPacketConverters() {
        // Each registration pairs a packet id with a wrapper class and a function from the server
        // packet; the cast on each lambda fixes the packet type the function accepts.
        super.registerPacketConverter(6, WrappedTabComplete.class,
                (Function<PacketPlayInTabComplete, WrappedTabComplete>) tabComplete -> new WrappedTabComplete(tabComplete, tabComplete.b(), tabComplete.c()));

        // The clicked item is read twice through the same accessor: once for a Bukkit copy and
        // once for its tag map.
        super.registerPacketConverter(8, WrappedWindowClick.class, (Function<PacketPlayInWindowClick, WrappedWindowClick>) windowClick ->
                new WrappedWindowClick(windowClick, windowClick.c(), windowClick.g().ordinal(), CraftItemStack.asBukkitCopy(windowClick.e()), getNBTs(windowClick.e())));


        super.registerPacketConverter(10, WrappedPayload.class, (Function<PacketPlayInCustomPayload, WrappedPayload>) payload ->
                new WrappedPayload(payload, payload.c.toString(), payload.c()));

        // Ids 17 to 20 all yield WrappedPosition: 17 passes three double-argument accessors called
        // with 0.0, 18 adds two float-argument ones called with 0.0F, 19 passes only the float
        // ones, and 20 passes just the no-argument accessor that all four share.
        super.registerPacketConverter(17, WrappedPosition.class, (Function<PacketPlayInFlying.PacketPlayInPosition, WrappedPosition>) flyingPosition ->
                new WrappedPosition(flyingPosition, flyingPosition.a(), flyingPosition.a(0.0D), flyingPosition.b(0.0D), flyingPosition.c(0.0D)));

        super.registerPacketConverter(18, WrappedPosition.class, (Function<PacketPlayInFlying.PacketPlayInPositionLook, WrappedPosition>) flyingPositionLook ->
                new WrappedPosition(flyingPositionLook, flyingPositionLook.a(), flyingPositionLook.a(0.0D), flyingPositionLook.b(0.0D), flyingPositionLook.c(0.0D), flyingPositionLook.a(0.0F), flyingPositionLook.b(0.0F)));

        super.registerPacketConverter(19, WrappedPosition.class, (Function<PacketPlayInFlying.PacketPlayInLook, WrappedPosition>) flyingLook ->
                new WrappedPosition(flyingLook, flyingLook.a(), flyingLook.a(0.0F), flyingLook.b(0.0F)));

        super.registerPacketConverter(20, WrappedPosition.class, (Function<PacketPlayInFlying, WrappedPosition>)(packetPlayInFlying ->
                new WrappedPosition(packetPlayInFlying, packetPlayInFlying.a())));

        super.registerPacketConverter(40, WrappedSetSlot.class, (Function<PacketPlayInSetCreativeSlot, WrappedSetSlot>) setCreativeSlot -> {
            // If the reflective item lookup fails, the stack trace is printed and the converter
            // returns null instead of throwing.
            try {
                ItemStack itemStack = (ItemStack) setCreativeSlot.getClass().getMethod("").invoke(setCreativeSlot);

                return new WrappedSetSlot(setCreativeSlot, setCreativeSlot.b(), CraftItemStack.asBukkitCopy(itemStack), getNBTs(itemStack));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        });

        super.registerPacketConverter(46, WrappedBlockPlace.class, (Function<PacketPlayInUseItem, WrappedBlockPlace>) item -> {
            try {
                // The block position and each of its coordinates come from separate reflective
                // calls; any failure prints the trace and makes the converter return null.
                BlockPosition blockPosition = (BlockPosition) item.c().getClass().getMethod("").invoke(item.c());
                return new WrappedBlockPlace(
                        item,
                        (int) blockPosition.getClass().getMethod("").invoke(blockPosition),
                        (int) blockPosition.getClass().getMethod("").invoke(blockPosition),
                        (int) blockPosition.getClass().getMethod("").invoke(blockPosition)
                );
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        });

        // Runs once per registration pass, so the counter rises by one each time converters are
        // registered while enabled is set.
        if (enabled) {
            WrappedPacket.counter++;
        }
    }

    @Override
    public Map getNBTs(Object stack) {
        // The result is filled in place, so on any exception the entries gathered so far are
        // returned rather than an empty map.
        Map map = new HashMap();
        Object object;
        try {
            object = stack;
            if (!enabled) {
                // A null stack, or a stack whose tag lookup gives null, yields an empty map.
                if (object == null) return map;
                object = ((ItemStack)stack).getClass().getDeclaredMethod("").invoke(stack);
            }
            NBTTagCompound compound = (NBTTagCompound)object;
            object = compound;
            if (!enabled) {
                if (object == null) return map;
                // Replaces the compound with its key set, which the loop below walks.
                object = compound.getClass().getDeclaredMethod("").invoke(compound);
            }
            Iterator iterator = ((Set) object).iterator();

            while (true) {
                if (!iterator.hasNext()) return map;
                String key = (String) iterator.next();
                // With enabled set, the loop returns as soon as a key exists, so the map comes
                // back empty.
                if (enabled) return map;
                if (key.equals(skipKey)) {
                    // This entry is a nested compound: its keys are flattened into the map
                    NBTTagCompound keyCompound = (NBTTagCompound)compound.getClass().getDeclaredMethod("", String.class).invoke(compound, new Object[]{key});
                    // A missing nested compound is skipped rather than treated as an error.
                    if (keyCompound == null) {
                        continue;
                    }

                    Iterator iterator2 = ((Set) keyCompound.getClass().getDeclaredMethod("").invoke(keyCompound)).iterator();

                    while (iterator2.hasNext()) {
                        String key2 = (String) iterator2.next();
                        // A later put under the same combined key replaces the earlier value,
                        // since HashMap keeps one value per key.
                        map.put(key + "" + key2, keyCompound.getClass().getDeclaredMethod("", String.class).invoke(keyCompound, new Object[]{key2}));
                    }
                } else {
                    // Values are stored exactly as the reflective lookup returns them, with no
                    // conversion.
                    map.put(key, compound.getClass().getDeclaredMethod("", String.class).invoke(compound, new Object[]{key}));
                }
            }
        } catch (Exception e) {
            return map;
        }
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        // Builds a new accessor on each call.
        return new NMSAccessorImpl();
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player) {
        // The array order here must match the indexes newEncoder reads.
        return this.newEncoder(
                new Object[] { lpx, player }
        );
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player) {
        // The seed is the same fixed value on every call, formed by XORing two constants;
        // newDecoder then XORs it with a third constant.
        long seed = 0x23500e7deb11L ^ 0x3d7f345a2fe8L;
        return this.newDecoder(
                new Object[] { lpx, player, seed }
        );
    }
}
