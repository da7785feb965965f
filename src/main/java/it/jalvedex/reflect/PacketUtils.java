/*
 * Static helpers for a Netty packet pipeline: UTF-8 length of an item's data and meta strings,
 * reading a VarInt prefix without consuming it, skipping or releasing buffers, and closing
 * contexts or channels. Every method takes its arguments packed in an Object array. itemSize,
 * releaseBuffer and readVarInt read Clock.counter, and the branch they take and the counters they
 * write depend on it and on WrappedPacket.counter.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.nio.charset.StandardCharsets;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class PacketUtils {

    /**
     * Message of the exception readVarInt throws when a VarInt runs past five bytes; set once in
     * the static initializer.
     */
    private static final String errorMessage;

    static {
        // the message is stored XOR-encoded
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The XOR key repeats with period seven over the character index.
            switch (index % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 79;
                    break;
                case 5:
                    key = 26;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        errorMessage = new String(chars).intern();
    }

    private PacketUtils() {
    }

    public static int utf8Length(Object[] params) {
        // Counts encoded bytes, not chars: a string of one accented letter such as "é" gives 2.
        return params[0].toString().getBytes(StandardCharsets.UTF_8).length;
    }

    public static int itemSize(Object[] params) {
        long key = (long) params[0];
        ItemStack itemStack = (ItemStack) params[1];
        int local = Clock.counter;
        MaterialData data = itemStack.getData();
        int length = utf8Length(new Object[]{data});
        int result;
        try {
            result = itemStack.hasItemMeta() ? 1 : 0;
            // With a non-negative key and Clock.counter at 0, the result becomes the data string's
            // byte length plus the meta string's length when meta exists; otherwise it stays the 1
            // or 0 hasItemMeta flag.
            if (key >= 0L && local == 0) {
                if (result != 0) {
                    ItemMeta itemMeta = itemStack.getItemMeta();
                    length += utf8Length(new Object[]{itemMeta});
                }
                result = length;
            }
        } catch (RuntimeException exception) {
            throw exception;
        }
        // With a positive key and Clock.counter 0 the method returns without writing any counter;
        // otherwise WrappedPacket.counter becomes one more than Clock.counter (key not positive)
        // or than its own old value.
        if (key > 0L) {
            if (local == 0) {
                return result;
            }
            local = WrappedPacket.counter;
        }
        local++;
        WrappedPacket.counter = local;
        return result;
    }

    public static void closeContext(Object[] params) {
        ChannelHandlerContext ctx = (ChannelHandlerContext) params[0];

        ctx.close();
        ctx.flush();
    }

    public static void closeChannel(Object[] params) {
        Channel channel = (Channel) params[0];

        channel.close();
        channel.flush();
    }

    public static void drainBuffer(Object[] params) {
        ByteBuf in = (ByteBuf) params[0];

        // Moves the reader index up to the writer index so every readable byte counts as consumed;
        // no memory is freed.
        in.skipBytes(in.readableBytes());
    }

    public static void releaseBuffer(Object[] params) {
        long key = (long) params[0];
        ByteBuf buf = (ByteBuf) params[1];
        int local = Clock.counter;

        while (true) {
            boolean done;
            // While Clock.counter is 0 each pass drops one reference until refCnt is at most 1,
            // then a non-negative key returns; with a non-zero counter one release and return
            // happen at most, so the last reference stays with the caller.
            if (buf.refCnt() > 1) {
                buf.release();
                done = false;
            } else {
                done = true;
            }
            while (true) {
                if (done) {
                    if (key >= 0L) {
                        return;
                    }
                    done = false;
                    continue;
                }
                if (local == 0) {
                    break;
                }
                done = true;
            }
        }
    }

    public static long readVarInt(Object[] params) {
        ByteBuf buf = (ByteBuf) params[0];
        long key = (long) params[1];
        int local = Clock.counter;

        int size = buf.readableBytes();

        int readIndex;
        try {
            // readIndex is normally the current reader index, but with a non-negative key and a
            // non-zero Clock.counter it is the readable byte count instead.
            if (key >= 0L && local != 0) {
                readIndex = size;
            } else {
                // With a non-negative key at least one readable byte is needed; with a negative
                // key the minimum is Clock.counter.
                if (size < (key >= 0L ? 1 : local)) {
                    return 0L;
                }
                readIndex = buf.readerIndex();
            }
        } catch (RuntimeException exception) {
            throw exception;
        }

        int i = 0, j = 0;
        byte k;

        // reads the VarInt, then puts the reader index back; a VarInt whose last byte has not
        // arrived yet reads as 0, like a buffer with no bytes
        do {
            if (!buf.isReadable()) {
                buf.readerIndex(readIndex);
                return 0L;
            }
            k = buf.readByte();
            // Seven payload bits per byte, lowest group first: bytes 0xAC 0x02 give 0x2C | 2 << 7
            // = 300.
            i |= (k & 0x7F) << j++ * 7;

            // Fails after the sixth byte read, since j counts bytes read so far.
            if (j > 5)
                throw new RuntimeException(errorMessage);
        } while ((k & 0x80) == 0x80);
        try {
            buf.readerIndex(readIndex);
            // Returns the larger of the decoded value and the readable byte count: value 300 with
            // 10 bytes gives 300, value 3 with 10 bytes gives 10.
            long result = Math.max(i, size);
            int next = WrappedPacket.counter;
            // With a non-negative key and WrappedPacket.counter 0, Clock.counter is left as is;
            // otherwise it becomes Clock.counter plus one or WrappedPacket.counter.
            if (key >= 0L) {
                if (next == 0) {
                    return result;
                }
                next = local + 1;
            }
            Clock.counter = next;

            return result;
        } catch (RuntimeException exception) {
            throw exception;
        }
    }

}
