/*
 * Decodes item stacks from a packet buffer and passes each item's tag through the player's
 * WrappedLegacyNBT checks before the tag is attached. readItem delegates to i(), and a cancelling
 * check clears the valid flag that isValid reports. Nothing sets the flag back to true, so one
 * rejected item leaves the serializer invalid for good.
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
import net.minecraft.server.v1_8_R3.PacketDataSerializer;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;

public class PacketItemSerializer extends PacketDataSerializer implements LPXPacketDataSerializer {
    private final ProtocolPlayer player;
    private boolean valid = true;

    public PacketItemSerializer(ByteBuf byteBuf, ProtocolPlayer player) {
        super(byteBuf);
        this.player = player;
    }

    @Override
    public ByteBuf getByteBuf() {
        // PacketDataSerializer is itself a ByteBuf, so the serializer returns itself.
        return this;
    }

    @Override
    public int getVarInt() {
        return super.e();
    }

    @Override
    public void readItem() throws IOException {
        i();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    // Reads an item stack, letting the player's checks inspect its NBT before it is applied
    public ItemStack i() throws IOException {
        ItemStack item = null;
        short id = super.readShort();

        // A negative id marks an empty slot: no more bytes are read and null is returned.
        if (id >= 0) {
            byte amount = super.readByte();
            short data = super.readShort();

            item = new ItemStack(Item.getById(id), amount, data);
            NBTTagCompound tag = this.h();

            WrappedLegacyNBT legacyNBT = new WrappedLegacyNBT(item, tag);

            // Checks run in order, and the first one to cancel keeps the later ones from seeing
            // the item.
            for (Check check : this.player.getChecks(WrappedLegacyNBT.class)) {
                check.handle(this.player, legacyNBT);

                if (legacyNBT.isCancelled()) {
                    this.valid = false;
                    break;
                }
            }

            // A cancelled item is still returned, only without its tag.
            if (!legacyNBT.isCancelled()) {
                item.setTag(tag);
                if (item.getTag() != null) {
                    CraftItemStack.setItemMeta(item, CraftItemStack.getItemMeta(item));
                }
            }
        }

        return item;
    }
}
