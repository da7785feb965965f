/*
 * Reads legacy item stacks from a packet buffer and runs the player's NBT checks before a tag is
 * kept. i() decodes id, count, damage and tag, then offers them to the checks registered for
 * WrappedLegacyNBT; readItem() delegates to PacketItemSerializer over this same buffer. Both paths
 * feed one validity flag that callers read through isValid().
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;

import java.io.IOException;

import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;

import protocolsupport.api.ProtocolVersion;
import protocolsupport.protocol.PacketDataSerializer;
import protocolsupport.utils.netty.WrappingBuffer;

public class ItemStackSerializer extends PacketDataSerializer implements LPXPacketDataSerializer {

    private final ProtocolPlayer player;
    /**
     * Starts true and is only ever cleared, so one rejected item marks the whole read invalid.
     */
    private boolean valid = true;

    public ItemStackSerializer(WrappingBuffer wrapper, ProtocolVersion version, ProtocolPlayer player) {
        super(wrapper, version);
        this.player = player;
    }

    public ItemStack i() throws IOException {
        short i = this.readShort();
        ItemStack itemstack = null;

        // A negative id marks an empty slot, so the method returns null without reading further
        // bytes.
        if (i >= 0) {
            byte b0 = this.readByte();
            short short0 = this.readShort();

            itemstack = new ItemStack(Item.getById(i), b0, short0);
            final NBTTagCompound nbttagcompound = this.h();

            WrappedLegacyNBT wrapper = new WrappedLegacyNBT(itemstack, nbttagcompound);
            // Checks run in order, and the first one that cancels stops the loop, so later checks
            // never see the item.
            for (Check check : player.getChecks(WrappedLegacyNBT.class)) {
                check.handle(player, wrapper);
                if (wrapper.isCancelled()) {
                    valid = false;
                    break;
                }
            }

            if (!wrapper.isCancelled()) {
                itemstack.setTag(nbttagcompound);
            }

            // Round-trips the stack through Bukkit item meta, so the stored tag is rebuilt from
            // the meta parsed out of it.
            if (itemstack.getTag() != null) {
                CraftItemStack.setItemMeta(itemstack, CraftItemStack.getItemMeta(itemstack));
            }
        }
        return itemstack;
    }

    @Override
    public ByteBuf getByteBuf() {
        return this;
    }

    @Override
    public int getVarInt() {
        return this.e();
    }

    @Override
    public void readItem() throws IOException {
        PacketItemSerializer serializer = new PacketItemSerializer(this, player);
        serializer.readItem();
        // The AND keeps an earlier failure even when the nested read passes.
        valid &= serializer.isValid();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

}
