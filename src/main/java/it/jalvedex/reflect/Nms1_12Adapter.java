/*
 * Adapts the plugin's protocol layer to the 1.12 server internals. It turns raw incoming packets
 * into wrapper objects, builds the per-player packet decoder and encoder, registers checks over
 * NBT and creative set-slot wrappers, and flattens item NBT into a key map. getEncoder and
 * getDecoder pack their arguments into Object arrays that createEncoder and createDecoder unpack
 * by position, so both sides must keep the same order. The window-click and creative-slot
 * converters call getNBTs, so the maps those wrappers carry come from the same flattening.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;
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

import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.ItemStack;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.PacketPlayInCustomPayload;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying.PacketPlayInLook;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying.PacketPlayInPosition;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying.PacketPlayInPositionLook;
import net.minecraft.server.v1_12_R1.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_12_R1.PacketPlayInTabComplete;
import net.minecraft.server.v1_12_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_12_R1.PacketPlayInWindowClick;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;

public class Nms1_12Adapter extends NMS {

    /**
     * Read only in registerPacketConverters; when true, each call of that method raises the shared
     * WrappedPacket.flagCounter by one.
     */
    public static boolean fallbackEnabled;

    /**
     * Expects args in the order LPX, ProtocolPlayer, Long seed. A wrong type throws
     * ClassCastException and a null seed throws NullPointerException on unboxing. The seed is
     * XORed with a fixed constant before the decoder gets it, and the adapter itself is handed
     * over as well.
     */
    public PacketDecoder createDecoder(Object[] args) {
        LPX lpx = (LPX) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];
        long seed = (Long) args[2];
        return new PacketDecoderImpl(lpx,seed^0x5b2b8501ea62L,this, player);
    }

    /**
     * Expects args in the order LPX, ProtocolPlayer; a third element, as createDecoder uses, would
     * not be read here.
     */
    public PacketEncoderBase createEncoder(Object[] args) {
        return new PositionPacketFilter1_12((LPX) args[0],(ProtocolPlayer) args[1]);
    }

    @Override
    public void registerChecks(CheckManager checkManager) {
        // Two checks are registered for the same wrapper class, each under its own check type, so
        // one legacy NBT wrapper can feed both.
        checkManager.register(WrappedLegacyNBT.class, (player,options)->new NettyBLegacyNbtCheck(player,options), CheckType.NETTY_B);
        checkManager.register(WrappedLegacyNBT.class, (player,options)->new FloodDLegacyNbtCheck(player,options), CheckType.FLOOD_D);
        checkManager.register(WrappedSetSlot.class, (player,options)->new CreativeESetSlotCheck(player,options), CheckType.CREATIVE_E);
    }

    private static final String ignoredNbtKey = "".intern();

    @Override
    protected void registerPacketConverters() {
        // Each converter is keyed by a number and casts its lambda to a Function over one concrete
        // packet class, so the getters inside bind to that class and the right overload is chosen.
        super.registerPacketConverter(1, WrappedTabComplete.class, (Function<PacketPlayInTabComplete, WrappedTabComplete>) pt -> new WrappedTabComplete(pt,0,pt.a()));
        super.registerPacketConverter(7, WrappedWindowClick.class, (Function<PacketPlayInWindowClick, WrappedWindowClick>) pt -> new WrappedWindowClick(pt, pt.b(), pt.f().ordinal(), CraftItemStack.asBukkitCopy(pt.e()), getNBTs(pt.e())));
        super.registerPacketConverter(9, WrappedPayload.class, (Function<PacketPlayInCustomPayload, WrappedPayload>) pt -> new WrappedPayload(pt,pt.a(),pt.b()));
        // The base flying packet yields only the value from a(); the three subclasses below add
        // coordinates, angles or both, each getter given 0.0 or 0.0F as its argument.
        super.registerPacketConverter(12, WrappedPosition.class, (Function<PacketPlayInFlying, WrappedPosition>) pt -> new WrappedPosition(pt,pt.a()));
        super.registerPacketConverter(13, WrappedPosition.class, (Function<PacketPlayInPosition, WrappedPosition>) pt -> new WrappedPosition(pt,pt.a(),pt.a(0.0),pt.b(0.0),pt.c(0.0)));
        super.registerPacketConverter(14,WrappedPosition.class, (Function<PacketPlayInPositionLook, WrappedPosition>) pt -> new WrappedPosition(pt,pt.a(),pt.a(0.0),pt.b(0.0),pt.c(0.0),pt.a(0.0F),pt.b(0.0F)));
        super.registerPacketConverter(15, WrappedPosition.class, (Function<PacketPlayInLook, WrappedPosition>) pt -> new WrappedPosition(pt,pt.a(),pt.a(0.0F),pt.b(0.0F)));
        super.registerPacketConverter(27, WrappedSetSlot.class, (Function<PacketPlayInSetCreativeSlot, WrappedSetSlot>) pt-> new WrappedSetSlot(pt,pt.a(),CraftItemStack.asBukkitCopy(pt.getItemStack()),getNBTs(pt.getItemStack())));
        // Only the integer block coordinates of the used position reach the wrapper.
        super.registerPacketConverter(31, WrappedBlockPlace.class, (Function<PacketPlayInUseItem, WrappedBlockPlace>) pt -> {
            BlockPosition blockPosition = pt.a();
            return new WrappedBlockPlace(pt,blockPosition.getX(),blockPosition.getY(),blockPosition.getZ());
        });
        if(Nms1_12Adapter.fallbackEnabled) ++WrappedPacket.flagCounter;
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        return new NMSAccessor1_12();
    }

    @Override
    public Map getNBTs(Object is) {
        Map nbts = new HashMap();
        if(is==null) return nbts;
        NBTTagCompound nbt = ((ItemStack)is).getTag();
        if(nbt==null)return nbts;
        for(String key : nbt.c()){
            // this compound is flattened: its entries are stored under the parent key as prefix
            if(key.equals(ignoredNbtKey)){
                NBTTagCompound nms = (NBTTagCompound) nbt.get(key);
                if(nms==null)continue;
                // A flattened key can equal a top-level key; whichever is put later during
                // iteration overwrites the other.
                for (String nmsKey : nms.c()) nbts.put(key+""+nmsKey,nms.get(nmsKey));
                continue;
            }
            nbts.put(key,nbt.get(key));
        }
        return nbts;
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX owner, ProtocolPlayer player) {
        // Goes through the positional array so both creation paths share createEncoder.
        return createEncoder(new Object[]{owner,player});
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX owner, ProtocolPlayer player) {
        // The seed is the XOR of two constants here and is XORed again in createDecoder, so
        // changing either step changes the value the decoder receives.
        long seed = 0x23500e7deb11L ^ 0x1634a20616feL;
        return createDecoder(new Object[]{owner,player,seed});
    }
}
