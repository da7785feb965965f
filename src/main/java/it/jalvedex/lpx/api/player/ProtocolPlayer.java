/*
 * Per-player view used by the protocol layer. It ties a Bukkit player to its printer data, to the
 * checks registered for each packet class, and to the Netty handlers injected into its channel
 * pipeline. It also holds last-alert, punish and teleport values and the flag, punish and kick
 * actions. Packets reach their checks through getChecks, keyed by class; the wrapped-packet
 * overload keys by the wrapper's getType.
 */
package it.jalvedex.lpx.api.player;

import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.protocol.CheckContainer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.ReplacedHandler;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;

public interface ProtocolPlayer {

    Player getPlayer();

    PrinterData getPrinterData();

    boolean isBedrock();
    void setBedrock(boolean bedrock);

    /**
     * Routes by the wrapper's getType, not by the raw packet's class, so every shown wrapper that
     * returns getClass() is looked up under its own wrapper class.
     */
    default CheckContainer getChecks(WrappedPacket packetWrapper) {
        return getChecks(packetWrapper.getType());
    }

    Check getCheck(Class<? extends Check> check, CheckType checkType, LPX plugin);

    /**
     * Raw Class keys; each maps to the CheckContainer list for that packet class.
     */
    Map<Class, CheckContainer> getChecks();

    CheckContainer getChecks(Class packet);

    Optional<ReplacedHandler> getReplacedHandler();

    void setReplacedHandler(ReplacedHandler replacedHandler);

    void injectHandler(LPXHandler handler, ChannelPipeline pipeline);

    void uninjectHandlers();

    void sendPrefixMessage(String message);

    long getLatestAlert();

    long getLastTeleport();

    long getLastPunish();

    long getLastPortalTeleport();

    void updateLastAlert();

    void updateLastPunish();

    void updateLastTeleport();

    void updateLastPortalTeleport();

    void flag(Check check, FlagInfo[] infos);

    void punish(Check check);

    void kick(String reason);

    boolean isKicked();

    boolean ignoreChecks();

    boolean hasExemptPermission();
}
