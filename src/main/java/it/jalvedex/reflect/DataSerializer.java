/*
 * Adapts the server's packet serializer to the plugin's serializer interface over a given Netty
 * buffer, so var-int and item reads go through one object.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import net.minecraft.network.PacketDataSerializer;

public class DataSerializer extends PacketDataSerializer implements LPXPacketDataSerializer {

   public DataSerializer(ByteBuf byteBuf) {
      super(byteBuf);
   }


   @Override
   public ByteBuf getByteBuf() {
      // PacketDataSerializer is itself a ByteBuf, so the wrapper is returned rather than the
      // buffer it was built on.
      return this;
   }


   @Override
   public int getVarInt() {
      return this.j();
   }


   @Override
   public void readItem() {
		super.o();
	}


   @Override
   public boolean isValid() {return true;}

}
