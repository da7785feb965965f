/*
 * Adapts one server version's incoming packets into plugin wrapper objects and builds the
 * per-player encoder, decoder and connection accessor the plugin asks for. getEncoder and
 * getDecoder pack their arguments into Object arrays that createEncoder and createDecoder unpack
 * by fixed index, so the two sides must agree on slot order. registerPacketConverters binds
 * numeric ids to lambdas that read packet fields, partly through reflection, and the item
 * converters share getNBTs to flatten an item's tag data into a map.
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
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInLook;
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInPosition;
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInPositionLook;
import net.minecraft.network.protocol.game.PacketPlayInSetCreativeSlot;
import net.minecraft.network.protocol.game.PacketPlayInTabComplete;
import net.minecraft.network.protocol.game.PacketPlayInUseItem;
import net.minecraft.network.protocol.game.PacketPlayInWindowClick;
import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;

public class NMSImpl119R2 extends NMS {
     static {
        // A blank static final may be assigned here before its declaration, since this is a simple
        // assignment by name; getNBTs compares against it with equals, so interning does not
        // change the result.
        nbtMarkerKey = "".intern();
    }
    
    private static final String nbtMarkerKey;
    public static boolean enabled;

    /**
     * Expects params as [plugin, seed, player]; a wrong type in any slot throws
     * ClassCastException, and a null seed throws NullPointerException on unboxing.
     */
    public PacketDecoder createDecoder(Object[] params) {
        LPX plugin = (LPX) params[0];
        long seed = (long) params[1];
        ProtocolPlayer player = (ProtocolPlayer) params[2];
        // The incoming seed is XORed with a further constant, so the decoder never receives the
        // value getDecoder computed unchanged.
        return new PlayerDecoderImpl(plugin,this,player, seed ^ 0x46ab080ea85eL);
    }

    /**
     * Expects params as [plugin, player], which is the order getEncoder fills.
     */
    public PacketEncoderBase createEncoder(Object[] params) {
        LPX plugin = (LPX) params[0];
        ProtocolPlayer player = (ProtocolPlayer) params[1];
        return new TeleportRespawnFilterAlt(plugin,player);
    }

    @Override
    public void registerChecks(CheckManager manager) {

    }
    
    @Override
    protected void registerPacketConverters() {
        // Each call binds an integer id to a wrapper type and a lambda that builds that wrapper
        // from the raw packet; the cast on each lambda fixes which packet class it accepts.
        super.registerPacketConverter(8, WrappedTabComplete.class,
                (Function<PacketPlayInTabComplete, WrappedTabComplete>) complete -> new WrappedTabComplete(complete, complete.b(), complete.c()));
        super.registerPacketConverter(10, WrappedWindowClick.class,
                (Function<PacketPlayInWindowClick, WrappedWindowClick>) click -> new WrappedWindowClick(click, click.c(), click.g().ordinal(), CraftItemStack.asBukkitCopy(click.e()), this.getNBTs(click.e())));
        // The flag is read once, before any converter is registered, and the final step uses this
        // copy rather than the field.
        boolean flagged = NMSImpl119R2.enabled;
        super.registerPacketConverter(12, WrappedPayload.class,
                (Function<PacketPlayInCustomPayload, WrappedPayload>) payload -> new WrappedPayload(payload, payload.c.toString(), payload.c()));
        // Each position-style converter passes the same literal zero arguments to the packet's
        // accessors.
        super.registerPacketConverter(19, WrappedPosition.class,
                (Function<PacketPlayInPosition, WrappedPosition>) position -> new WrappedPosition(position, position.a(), position.a(0.0), position.b(0.0), position.c(0.0)));
        super.registerPacketConverter(20, WrappedPosition.class,
                (Function<PacketPlayInPositionLook, WrappedPosition>) look -> new WrappedPosition(look, look.a(), look.a(0.0), look.b(0.0), look.c(0.0), look.a(0.0F), look.b(0.0F)));
        super.registerPacketConverter(21, WrappedPosition.class,
                (Function<PacketPlayInLook, WrappedPosition>) look -> new WrappedPosition(look, look.a(), look.a(0.0F), look.b(0.0F)));
        super.registerPacketConverter(22, WrappedPosition.class,
                (Function<PacketPlayInFlying, WrappedPosition>) flying -> new WrappedPosition(flying, flying.a()));
        super.registerPacketConverter(43, WrappedSetSlot.class,
                (Function<PacketPlayInSetCreativeSlot, WrappedSetSlot>) slot -> {
                    try {
                        // The item is fetched by a reflective no-argument lookup on the packet's
                        // runtime class; if the lookup or call fails, the stack trace is printed
                        // and the converter returns null.
                        final Object item = slot.getClass().getMethod("").invoke(slot);
                        return new WrappedSetSlot(slot, slot.b(), CraftItemStack.asBukkitCopy((ItemStack) item), getNBTs(item));
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        e.printStackTrace();
                        return null;
                    }
                });
        super.registerPacketConverter(49, WrappedBlockPlace.class,
                (Function<PacketPlayInUseItem, WrappedBlockPlace>) item -> {
                    try {
                        // The block position is read reflectively from the object that item.c()
                        // returns, which is called twice.
                        final BlockPosition blockPosition = (BlockPosition) item.c().getClass().getMethod("").invoke(item.c());
                        // Each coordinate comes from a reflective call whose result is unboxed to
                        // int; only the three reflection exceptions are caught, so a
                        // ClassCastException from these casts propagates.
                        return new WrappedBlockPlace(item,
                                (int) blockPosition.getClass().getMethod("").invoke(blockPosition),
                                (int) blockPosition.getClass().getMethod("").invoke(blockPosition),
                                (int) blockPosition.getClass().getMethod("").invoke(blockPosition));
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        e.printStackTrace();
                        return null;
                    }
                });
        if (flagged) {
            WrappedPacket.l++;
        }
    }
    
    @Override
    public Map getNBTs(final Object map) {
        final Map map2 = new HashMap();
        try {
            // A non-ItemStack argument throws ClassCastException, which the outer catch absorbs,
            // leaving the map empty.
            final NBTTagCompound tag = ((map != null) ? ((NBTTagCompound)((ItemStack)map).getClass().getDeclaredMethod("", new Class[0]).invoke(map, new Object[0])) : null);
            if (tag != null) {
                // getDeclaredMethod finds only methods declared on the exact runtime class, not
                // inherited ones; a NoSuchMethodException ends the scan with whatever entries were
                // already added.
                final Iterator iterator = ((Set)tag.getClass().getDeclaredMethod("", new Class[0]).invoke(tag, new Object[0])).iterator();
                while (iterator.hasNext()) {
                    final String str = (String)iterator.next();
                    // For the marker key, the outer key itself gets no entry; each entry of the
                    // nested compound is stored instead, under the outer key joined to the inner
                    // key.
                    if (str.equals(nbtMarkerKey)) {
                        // Nested compound: flatten its entries under prefixed keys
                        final NBTTagCompound tag2 = (NBTTagCompound)tag.getClass().getDeclaredMethod("", new Class[] { String.class }).invoke(tag, new Object[] { str });
                        // Example: if the nested compound holds inner keys k1 and k2, two entries
                        // are added, one for each joined key, each holding the value the
                        // reflective getter returns for that inner key.
                        if (tag2 != null) {
                            for (final String key : (Set<String>)tag2.getClass().getDeclaredMethod("", new Class[0]).invoke(tag2, new Object[0])) {
                                map2.put(str + "" + key, tag2.getClass().getDeclaredMethod("", new Class[] { String.class }).invoke(tag2, new Object[] { key }));
                            }
                        }
                        continue;
                    }
                    map2.put(str, tag.getClass().getDeclaredMethod("", new Class[] { String.class }).invoke(tag, new Object[] { str }));
                }
            }
        }
        catch (Exception ex) {}
        return map2;
    }
    
    @Override
    protected NMSAccessor registerNmsAccessor() {
        // A new accessor instance is created on every call.
        return new NmsConnectionAccessor();
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player) {
        // The slots are filled out of order, but only the indices matter: player at 1 and plugin
        // at 0, as createEncoder reads them.
        Object[] params = new Object[2];
        params[1] = player;
        params[0] = lpx;
        return createEncoder(params);
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player) {
        // The seed comes from XORing two constants and is XORed again inside createDecoder before
        // use.
        long seed = 0x23500e7deb11L ^ 0x129a007b705L;
        Object[] params = new Object[3];
        params[2] = player;
        params[1] = seed;
        params[0] = lpx;
        return createDecoder(params);
    }
}
