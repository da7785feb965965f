/*
 * Binds the plugin to the 1.8 R3 server internals: it builds per-player decoders and encoders,
 * turns raw inbound packets into wrapped types keyed by numeric id, copies item NBT into maps, and
 * registers checks per wrapped type. The public get methods pack their arguments into Object
 * arrays, and the matching create methods unpack them by position, so both sides must agree on
 * order. The static flowFlag and WrappedPacket.flowCounter are read and updated by
 * createProtocolDecoder, getNBTs and registerPacketConverters.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedItemPacket;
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
import java.util.Set;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_8_R3.PacketPlayInTabComplete;
import net.minecraft.server.v1_8_R3.PacketPlayInWindowClick;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;

public class NmsV18Handler extends NMS{

    /**
     * Static, so it is shared by every handler instance and every player's decoder creation.
     */
    public static int flowFlag;

    /**
     * Expects args as {Long, LPX, ProtocolPlayer}; a different order or type fails with
     * ClassCastException.
     */
    public PacketDecoder createDecoder(Object[] args) {
        long encodedKey = (Long) args[0];
        LPX lpx = (LPX) args[1];
        ProtocolPlayer player = (ProtocolPlayer) args[2];
        // After the XOR, bits 48–63 become the short, bits 32–47 the char and bits 0–31 the int;
        // for 0x0001000200000003L that gives 1, 2 and 3.
        long key = encodedKey ^ 0x10df590ac7acL;
        // The key is split into its high, middle and low parts for the decoder.
        return new PacketDecoderV18(lpx, (short) (key >>> 48), (char) (key << 16 >>> 48), this, (int) (key << 32 >>> 32), player);
    }

    /**
     * Expects args as {LPX, ProtocolPlayer}, the order getEncoder uses.
     */
    public PacketEncoderBase createEncoder(Object[] args) {
        LPX lpx = (LPX) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];
        return new PositionPacketFilter1_8(lpx, player);
    }

    /**
     * Expects args as {LPX, ProtocolPlayer, Long key, Boolean serverChannel}.
     */
    public PacketDecoder createProtocolDecoder(Object[] args) throws Exception {
        LPX lpx = (LPX) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];
        long key = (Long) args[2];
        boolean serverChannel = (Boolean) args[3];
        int flag = flowFlag;
        // getConstructor only finds a public constructor with exactly this parameter list; lookup
        // or construction failures propagate as the declared Exception.
        PacketDecoder decoder = SessionHandler.class
                .getConstructor(LPX.class, NMS.class, ProtocolPlayer.class, boolean.class)
                .newInstance(lpx, this, player, serverChannel);
        int counter = WrappedPacket.flowCounter;
        // With a non-negative key and a zero counter, flowFlag is left untouched; with a
        // non-negative key and a nonzero counter, flowFlag becomes its old value plus one; with a
        // negative key it takes the counter's value.
        if (key >= 0L) {
            if (counter == 0) {
                return decoder;
            }
            flag++;
            counter = flag;
        }
        flowFlag = counter;
        return decoder;
    }

    @Override
    public Map getNBTs(Object item) {
        int flag = flowFlag;
        Map map = new HashMap<>();
        if (flag == 0 && item == null) return map;

        NBTTagCompound tag = ((ItemStack) item).getTag();
        if (flag == 0 && tag == null) return map;

        for (String name : (Set<String>) (Set) tag.c()) {
            if (flag != 0) return map;
            map.put(name, tag.get(name));
        }
        return map;
    }

    @Override
    protected void registerPacketConverters() {
        // Each registration pairs a numeric packet id with the wrapped class and a lambda that
        // builds it from the NMS packet.
        super.registerPacketConverter(20, WrappedTabComplete.class, (PacketPlayInTabComplete packet) -> new WrappedTabComplete(packet, 0, packet.a()));

        // Ids 3 to 6 are the flying packet and its three subclasses, so each gets a
        // WrappedPosition built from only the fields that variant carries.
        super.registerPacketConverter(3, WrappedPosition.class, (PacketPlayInFlying flying) -> new WrappedPosition(flying, flying.f()));
        super.registerPacketConverter(4, WrappedPosition.class, (PacketPlayInFlying.PacketPlayInPosition position) -> new WrappedPosition(position, position.f(), position.a(), position.b(), position.c()));
        // flowFlag is sampled here, midway through registration, and that value decides the
        // counter bump at the end.
        int flag = flowFlag;
        super.registerPacketConverter(5, WrappedPosition.class, (PacketPlayInFlying.PacketPlayInLook look) -> new WrappedPosition(look, look.f(), look.d(), look.e()));
        super.registerPacketConverter(6, WrappedPosition.class, (PacketPlayInFlying.PacketPlayInPositionLook positionLook) -> new WrappedPosition(positionLook, positionLook.f(), positionLook.a(), positionLook.b(), positionLook.c(), positionLook.d(), positionLook.e()));

        super.registerPacketConverter(8, WrappedBlockPlace.class, (PacketPlayInBlockPlace packet) -> {
            BlockPosition block = packet.a();
            // The Bukkit copy and the NBT map are both taken from the same NMS stack, so checks
            // see the item and its tags together.
            return new WrappedBlockPlace(packet, block.getX(), block.getY(), block.getZ(), CraftItemStack.asBukkitCopy(packet.getItemStack()), getNBTs(packet.getItemStack()));
        });

        super.registerPacketConverter(14, WrappedWindowClick.class, (PacketPlayInWindowClick packet) -> new WrappedWindowClick(packet, packet.b(), packet.f(), CraftItemStack.asBukkitCopy(packet.e()), this.getNBTs(packet.e())));
        super.registerPacketConverter(16, WrappedSetSlot.class, (PacketPlayInSetCreativeSlot packet) -> new WrappedSetSlot(packet, packet.a(), CraftItemStack.asBukkitCopy(packet.getItemStack()), this.getNBTs(packet.getItemStack())));
        super.registerPacketConverter(23, WrappedPayload.class, (PacketPlayInCustomPayload packet) -> new WrappedPayload(packet, packet.a(), packet.b()));

        // Raises the shared counter at most once per call, only when the sampled flag was nonzero.
        if (flag != 0) {
            WrappedPacket.flowCounter++;
        }
    }

    @Override
    public LPXAbstractDecoder getProtocolDecoder(LPX lpx, ProtocolPlayer protocolPlayer, boolean serverChannel) throws Exception {
        // The constant is passed as the third array slot, matching createProtocolDecoder's
        // unpacking.
        long key = 0xc3f7d60209L ^ 0x1ec298d020f2L;
        return createProtocolDecoder(new Object[]{lpx, protocolPlayer, key, serverChannel});
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer protocolPlayer) {
        return createEncoder(new Object[]{lpx, protocolPlayer});
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer protocolPlayer) {
        // The key goes first here, the slot createDecoder reads it from.
        long key = 0x23500e7deb11L ^ 0x53d88d9dfa4aL;
        return createDecoder(new Object[]{key, lpx, protocolPlayer});
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        // Returns a fresh accessor on each call.
        return new NMSAccessor1_8();
    }

    @Override
    public void registerChecks(CheckManager checkManager) {
        // WrappedLegacyNBT gets two checks, NETTY_B and FLOOD_D. Each factory builds a new check
        // for the given player and options.
        checkManager.register(WrappedLegacyNBT.class, (ProtocolPlayer player, CheckOptions options) ->
                new NbtNettyCheck(player, options), CheckType.NETTY_B);
        checkManager.register(WrappedLegacyNBT.class, (ProtocolPlayer player, CheckOptions options) ->
                new NbtFloodCheck(player, options), CheckType.FLOOD_D);
        checkManager.register(WrappedWindowClick.class, (ProtocolPlayer player, CheckOptions options) ->
                new WindowClickCheck(player, options), CheckType.WINDOW_A);
        checkManager.register(WrappedSetSlot.class, (ProtocolPlayer player, CheckOptions options) ->
                new CreativeSlotCheck(player, options), CheckType.CREATIVE_E);
        checkManager.register(WrappedPayload.class, (ProtocolPlayer player, CheckOptions options) ->
                new PayloadCheck(player, options), CheckType.PAYLOAD_E);
        checkManager.register(WrappedItemPacket.class, (ProtocolPlayer player, CheckOptions options) ->
                new ItemFloodCheck(player, options), CheckType.FLOOD_E);
    }
}
