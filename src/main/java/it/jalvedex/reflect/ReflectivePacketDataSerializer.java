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
        return  (ByteBuf) this;
    }

    @Override
    public int getVarInt() {
        try {
            // The method is looked up by name on the direct superclass at every call. On failure
            // the stack trace is printed and 0 is returned, which callers cannot tell from a real
            // zero.
            return (int) this.getClass().getSuperclass().getMethod("k").invoke((Object) this);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readItem() {
        try {
            // The result of o is discarded, and failures only print a stack trace.
            this.getClass().getSuperclass().getMethod("o").invoke((Object) this);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // This always reports true.
        return true;
    }
}
