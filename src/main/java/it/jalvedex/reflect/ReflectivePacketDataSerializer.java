package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.network.PacketDataSerializer;

public class ReflectivePacketDataSerializer extends PacketDataSerializer implements LPXPacketDataSerializer {
    public ReflectivePacketDataSerializer(ByteBuf bytebuf) {
        super(bytebuf);
    }

    @Override
    public ByteBuf getByteBuf() {
        // PacketDataSerializer is itself a ByteBuf, so this returns the wrapper.
        return  this;
    }

    @Override
    public int getVarInt() {
        try {
            // The method is looked up by name on the direct superclass at every call. A failure is
            // thrown on, so no packet is read with a made-up id.
            return (int) this.getClass().getSuperclass().getMethod("k").invoke(this);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void readItem() {
        try {
            // The result of o is discarded; a failure is thrown on, as the item's bytes were not
            // all read.
            this.getClass().getSuperclass().getMethod("o").invoke(this);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isValid() {
        // This always reports true.
        return true;
    }
}
