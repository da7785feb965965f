/*
 * Records a decoder object, a reflective Field on it and an internal decoder, so that a new Netty
 * handler can later be written into that field.
 */
package it.jalvedex.lpx.api.protocol;

import io.netty.channel.ChannelHandler;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.lang.reflect.Field;

public class ReplacedHandler {

    private final Object decoder;

    /**
     * applyNewDecoder writes to this field on decoder with Field.set.
     */
    private final Field field;
    private final Object internalDecoder;

    public ReplacedHandler(Object decoder, Field field, Object internalDecoder) {
        this.field = field;
        if (CheckContainer.checksEnabled) WrappedPacket.counter++;
        this.decoder = decoder;
        this.internalDecoder = internalDecoder;
    }

    public Object getDecoder() {
        return decoder;
    }

    public Field getField() {
        return field;
    }

    public Object getInternalDecoder() {
        return internalDecoder;
    }

    /**
     * Replaces the decoder's field value with channelHandler. An IllegalAccessException is printed
     * and swallowed, which leaves the old value and gives the caller no signal. A type mismatch
     * throws IllegalArgumentException, which is not caught here.
     */
    public void applyNewDecoder(ChannelHandler channelHandler) {
        try {
            field.set(decoder, channelHandler);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
