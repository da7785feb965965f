// Part of the server stand-in: ProtocolSupport's packet buffer for one client protocol version.
package protocolsupport.protocol;

import protocolsupport.api.ProtocolVersion;
import protocolsupport.utils.netty.WrappingBuffer;

public class PacketDataSerializer extends net.minecraft.server.v1_8_R3.PacketDataSerializer {
    private final ProtocolVersion version;

    public PacketDataSerializer(WrappingBuffer buf, ProtocolVersion version) {
        super(buf);
        this.version = version;
    }

    public ProtocolVersion getVersion() {
        return version;
    }
}
