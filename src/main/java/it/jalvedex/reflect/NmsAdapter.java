/*
 * Server adapter for the v1_16_R3 internals. It registers converters that turn incoming server
 * packet objects into the API's Wrapped* types, and it supplies this version's accessor, encoder
 * and decoder. It also flattens an item's NBT tags into a map. The window-click and creative-slot
 * converters call getNBTs, so item tags travel with those wrapped packets. getDecoder goes through
 * newDecoder, which splits a long into three decoder constructor values. The static flag alters
 * getNBTs and the end of converter registration.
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

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.ItemStack;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.minecraft.server.v1_16_R3.PacketPlayInCustomPayload;
import net.minecraft.server.v1_16_R3.PacketPlayInFlying;
import net.minecraft.server.v1_16_R3.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_16_R3.PacketPlayInTabComplete;
import net.minecraft.server.v1_16_R3.PacketPlayInUseItem;
import net.minecraft.server.v1_16_R3.PacketPlayInWindowClick;

import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;

public class NmsAdapter extends NMS {

    public static int flag;

    @Override
    public void registerChecks(CheckManager checkManager) {

    }

    @Override
    protected void registerPacketConverters() {
        int flag_ = flag;

        // Each registration pairs an integer id and a wrapper class with a lambda; the lambda's
        // parameter type fixes which packet class it accepts.
        super.registerPacketConverter(
                6, WrappedTabComplete.class,
                (PacketPlayInTabComplete wrap) -> new WrappedTabComplete(wrap, wrap.b(), wrap.c())
        );

        // The same item from wrap.f() is read twice: copied into a Bukkit stack and separately
        // flattened to its tags.
        super.registerPacketConverter(
                9, WrappedWindowClick.class,
                (PacketPlayInWindowClick wrap) -> new WrappedWindowClick(
                        wrap,
                        wrap.c(),
                        wrap.g().ordinal(),
                        CraftItemStack.asBukkitCopy(wrap.f()),
                        getNBTs(wrap.f())
                )
        );

        super.registerPacketConverter(
                11, WrappedPayload.class,
                (PacketPlayInCustomPayload wrap) -> new WrappedPayload(wrap, wrap.tag.toString(), wrap.data)
        );

        // Ids 18 through 21 all yield WrappedPosition, each using the constructor overload that
        // fits the fields its packet variant carries.
        super.registerPacketConverter(
                18, WrappedPosition.class,
                (PacketPlayInFlying.PacketPlayInPosition wrap) -> new WrappedPosition(wrap, wrap.a(), wrap.a(0D), wrap.b(0D), wrap.c(0D))
        );

        super.registerPacketConverter(
                19, WrappedPosition.class,
                (PacketPlayInFlying.PacketPlayInPositionLook wrap) -> new WrappedPosition(wrap, wrap.a(), wrap.a(0D), wrap.b(0D), wrap.c(0D), wrap.a(0F), wrap.b(0F))
        );

        super.registerPacketConverter(
                20, WrappedPosition.class,
                (PacketPlayInFlying.PacketPlayInLook wrap) -> new WrappedPosition(wrap, wrap.a(), wrap.a(0F), wrap.b(0F))
        );

        super.registerPacketConverter(
                21, WrappedPosition.class,
                (PacketPlayInFlying wrap) -> new WrappedPosition(wrap, wrap.a())
        );

        super.registerPacketConverter(
                40, WrappedSetSlot.class,
                (PacketPlayInSetCreativeSlot wrap) -> new WrappedSetSlot(wrap, wrap.b(), CraftItemStack.asBukkitCopy(wrap.getItemStack()), getNBTs(wrap.getItemStack()))
        );

        super.registerPacketConverter(
                46, WrappedBlockPlace.class,
                (PacketPlayInUseItem wrap) -> {
                    // The block position comes from the packet's c() result and is split into
                    // separate x, y and z ints.
                    BlockPosition position = wrap.c().getBlockPosition();
                    return new WrappedBlockPlace(wrap, position.getX(), position.getY(), position.getZ());
                }
        );

        // Runs only after every converter is registered, and only with a nonzero flag.
        if (flag_ != 0) WrappedPacket.flowCounter++;
    }

    @Override
    protected NMSAccessor registerNmsAccessor() {
        return new NMSAccessorV1_16R3();
    }

    @Override
    public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player) {
        return new EncoderV1_16R3(lpx, player);
    }

    @Override
    public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player) {
        // This value is only the seed; newDecoder XORs it with a second constant, so changing
        // either constant changes all three decoder values.
        long key = 0x23500e7deb11L ^ 0x32ad2c020ebcL;
        return newDecoder(new Object[]{key, lpx, player});
    }

    /**
     * Computed once at class load; getNBTs compares each top-level tag name against it.
     */
    private static final String nestedKey = decode("".toCharArray());

    // XOR-decodes an obfuscated string constant
    private static String decode(char[] chars) {
        // The key cycles through seven values by index; XOR is its own inverse, so applying decode
        // twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical String instance for this content.
        return new String(chars).intern();
    }

    @Override
    public Map getNBTs(Object stack) {
        int flag_ = flag;

        final Map nbtValues = new HashMap();

        // With flag 0, a null stack or an item without a tag compound yields an empty map; with a
        // nonzero flag these guards are skipped.
        if (flag_ == 0 && stack == null) return nbtValues;
        NBTTagCompound nbtCompound = ((ItemStack) stack).getTag();

        if (flag_ == 0 && nbtCompound == null) return nbtValues;

        for (String name : nbtCompound.getKeys()) {
            // A nonzero flag exits on the first key, so nothing is added to the map.
            if (flag_ != 0) break;
            if (name.equals(nestedKey)) {
                // The child under the matching name is cast to a compound; a child of another tag
                // type throws ClassCastException.
                NBTTagCompound compound = (NBTTagCompound) nbtCompound.get(name);

                if (compound == null) continue;
                for (String value : compound.getKeys()) {
                    // Child entries are stored under the parent name followed directly by the
                    // child key, with nothing between them; values are the raw tag objects.
                    nbtValues.put(name + "" + value, compound.get(value));
                }
            } else {
                nbtValues.put(name, nbtCompound.get(name));
            }
        }
        return nbtValues;
    }

    /**
     * Positional form of getEncoder: args[0] is the LPX instance and args[1] the player.
     */
    public PacketEncoderBase newEncoder(Object[] args) {
        LPX lpx = (LPX) args[0];
        ProtocolPlayer player = (ProtocolPlayer) args[1];

        return new EncoderV1_16R3(lpx, player);
    }

    public PacketDecoder newDecoder(Object[] args) {
        long seed = (Long) args[0];
        LPX lpx = (LPX) args[1];
        ProtocolPlayer player = (ProtocolPlayer) args[2];
        // the decoder's constructor values are packed into a single long
        long key = seed ^ 0xa1b5e0a7af0L;
        // Splits the 64 bits into top 8, middle 32 and low 24. For example, key 0x0102030405060708
        // gives keyHigh 0x01, keyMiddle 0x02030405 and keyLow 0x060708.
        byte keyHigh = (byte) (key >>> 56);
        int keyMiddle = (int) (key << 8 >>> 32);
        int keyLow = (int) (key << 40 >>> 40);

        return new DecoderV1_16R3(lpx, keyHigh, this, player, keyMiddle, keyLow);
    }

}
