// Part of the server stand-in: ProtocolSupport's wrapper of a connection's buffer.
package protocolsupport.utils.netty;

import io.netty.buffer.ByteBuf;
import standin.DelegatingByteBuf;

public class WrappingBuffer extends DelegatingByteBuf {
    public WrappingBuffer(ByteBuf buf) {
        super(buf);
    }
}
