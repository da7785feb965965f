/*
 * Wraps a packet together with its channel name and data buffer, and releases that buffer when
 * cancelled. A static block fills a list of channel names once, when the class loads.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.List;

public class WrappedPayload extends WrappedPacket {

    private final String channel;
    private final ByteBuf byteBuf;

    /**
     * Built once in the static block below as an ArrayList of two entries.
     */
    public static final List BOOK_CHANNELS;
    public static int payloadCount;

    static {
        // Decodes the channel names from an XOR-encoded table of length-prefixed chunks
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\b';
        int index = -1;
        while (encodedLength > 0) {
            index++;
            // The first chunk has a fixed length. After each chunk, the character at index gives
            // the next chunk's length, and the increment at the loop top skips that length
            // character.
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles with period 7, chosen by each character's position inside its
                // chunk, and restarts at every chunk.
                switch (i % 7) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 102;
                        break;
                    case 4:
                        key = 5;
                        break;
                    case 5:
                        key = 127;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // decoded has two slots, so a table with more than two chunks would throw
            // ArrayIndexOutOfBoundsException.
            decoded[count++] = new String(chars).intern();
            // Ends once the next chunk would start at or past the end of the table.
            if ((index += chunkLength) >= encodedLength) break;
            chunkLength = encoded.charAt(index);
        }
        // Stores the second decoded entry first.
        BOOK_CHANNELS = Lists.newArrayList(decoded[1], decoded[0]);
    }

    public WrappedPayload(Object packet, String channel, ByteBuf buf) {
        super(packet);
        this.channel = channel;
        this.byteBuf = buf;
    }

    @Override
    public Class getType() {
        return getClass();
    }

    public String getChannel() {
        return channel;
    }

    public ByteBuf getByteBuf() {
        return byteBuf;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // Releases only on cancel and only while the reference count is positive, so a second
        // cancel does not release twice. Un-cancelling afterwards does not restore the buffer.
        if (cancelled && byteBuf.refCnt() > 0) byteBuf.release();
        super.setCancelled(cancelled);
    }
}
