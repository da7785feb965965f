/*
 * Decodes item stacks from a 1.12 packet buffer and passes each item with its NBT tag to the
 * player's WrappedLegacyNBT checks before the tag is attached. If a check cancels the wrapper, the
 * reader is marked invalid, and callers see that through isValid. readItem and getVarInt expose
 * the inherited readers through LPXPacketDataSerializer.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;

import net.minecraft.server.v1_12_R1.Item;
import net.minecraft.server.v1_12_R1.ItemStack;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.PacketDataSerializer;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;

public class NbtItemReader extends PacketDataSerializer implements LPXPacketDataSerializer {
  private final ProtocolPlayer player;
  /**
   * Only ever goes from true to false, so one cancelled item leaves the whole reader invalid.
   */
  private boolean valid = true;

  public NbtItemReader(ByteBuf bytebuf, ProtocolPlayer player) {
    super(bytebuf);
    this.player = player;
  }

  public ItemStack k() {
    boolean fallback = Nms1_12Adapter.fallbackEnabled;
    short i = this.readShort();
    short b0 = i;
    if (!fallback) {
      // A negative id marks an empty slot, so the shared empty stack is returned without reading
      // count, damage or tag.
      if (i < 0) {
        return ItemStack.a;
      }
      b0 = this.readByte();
    }
    short short0 = this.readShort();
    ItemStack itemstack = new ItemStack(Item.getById(i), b0, short0);
    // The tag is read before the checks run, so they can inspect it before it is attached.
    NBTTagCompound compound = this.j();
    WrappedLegacyNBT nbtFakePacket = new WrappedLegacyNBT(itemstack, compound);
    // Checks run in order and stop at the first one that cancels.
    for (Check nbtAbstractCheck : player.getChecks(WrappedLegacyNBT.class)) {
      nbtAbstractCheck.handle(player, nbtFakePacket);
      if (fallback) {
        break;
      }
      if (nbtFakePacket.isCancelled()) {
        valid = false;
        break;
      }
    }
    // A cancelled item is returned without the tag read from the buffer.
    if (!nbtFakePacket.isCancelled()) {
      itemstack.setTag(compound);
    }
    if (fallback) {
      return itemstack;
    }
    if (itemstack.getTag() != null) {
      // Passes the stack's meta back through CraftItemStack, which rewrites the tag from the
      // parsed meta.
      CraftItemStack.setItemMeta(itemstack, CraftItemStack.getItemMeta(itemstack));
    }
    return itemstack;
  }

  @Override
  public boolean isValid() {
    return valid;
  }

  @Override
  public ByteBuf getByteBuf() {
    // Through PacketDataSerializer the reader is itself a ByteBuf.
    return this;
  }

  @Override
  public int getVarInt() {
    return g();
  }

  @Override
  public void readItem() {
    k();
  }
}
