/*
 * Serves as an abstract base for server-specific hooks: a subclass supplies the NMSAccessor,
 * decoder, encoder, check registration and NBT reading, and registers converters from raw packet
 * classes to WrappedPacket builders. The constructor creates the converter map, then obtains the
 * accessor, then registers converters, so both exist before the instance is returned. Pipeline and
 * connection lookups delegate to the accessor.
 */
package it.jalvedex.lpx.api.server;

import io.netty.channel.ChannelPipeline;
import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.PacketToWrapped;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.bukkit.entity.Player;

public abstract class NMS {
    protected final Map<Integer, PacketToWrapped> providers;
    private final NMSAccessor nmsAccessor;

    /**
     * Both abstract calls run before any subclass field initializers, so overrides must not rely
     * on subclass fields.
     */
    public NMS() {
        this.providers = new HashMap<>();
        this.nmsAccessor = this.registerNmsAccessor();

        this.registerPacketConverters();
    }

    public abstract void registerChecks(CheckManager checkManager);

    public abstract LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer player);

    public abstract LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer player);

    /**
     * The default supplies no decoder and returns null.
     */
    public LPXAbstractDecoder getProtocolDecoder(LPX lpx, ProtocolPlayer player, boolean position) throws Exception {
        return null;
    }

    public Optional<ChannelPipeline> getPipeline(Player player) throws Exception {
        return Optional.ofNullable(
                this.nmsAccessor.getChannel(player).pipeline()
        );
    }

    public Optional<Object> getPlayerConnection(Player player) {
        return Optional.ofNullable(
                this.nmsAccessor.getPlayerConnection(player)
        );
    }

    protected abstract NMSAccessor registerNmsAccessor();

    protected abstract void registerPacketConverters();

    /**
     * A repeated packetId replaces the earlier converter. The raw Function cast drops T, so an
     * input type mismatch is not caught here.
     */
    public <T> void registerPacketConverter(int packetId, Class nmsClass, Function<T, ? extends WrappedPacket> function) {
        this.providers.put(
                packetId,
                new PacketToWrapped(nmsClass, (Function) function)
        );
    }

    @Nullable
    public PacketToWrapped getProviderByPacketId(int packetId) {
        return this.providers.get(packetId);
    }

    public abstract Map getNBTs(Object nms);

    public NMSAccessor getNmsAccessor() {
        return this.nmsAccessor;
    }
}
