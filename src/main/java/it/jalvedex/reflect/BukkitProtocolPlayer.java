/*
 * Holds one connected player's protection state: its check map, the pipeline handlers installed
 * for it, its decoder, and the times of its last alert, punishment and teleports. Packet code
 * looks up checks by packet class through getChecks. flag and punish forward this player, the
 * check and a fixed value to the plugin's alert manager. Handlers are added one at a time through
 * injectHandler and all removed together by uninjectHandlers, which also restores a replaced
 * decoder. The check map and printer data are built on first use under the object's lock, while
 * the other fields are plain and unsynchronized.
 */
package it.jalvedex.reflect;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.player.PrinterData;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.CheckContainer;
import it.jalvedex.lpx.api.protocol.LPXHandler;
import it.jalvedex.lpx.api.protocol.ReplacedHandler;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;

/**
 * A protected player: its checks, the handlers installed in its pipeline, and its alert, punish
 * and teleport times.
 */
public class BukkitProtocolPlayer implements ProtocolPlayer {

    /**
     * Fixed value sent with every flag, punish and NMS-adapter call this class makes.
     */
    private static final long KEY = 0x2B3C4D5E6F70L;

    private final LPXMain main;
    private final Player player;
    /**
     * Kept in injection order so that uninjectHandlers can remove them newest first.
     */
    private final List<LPXHandler> handlers = new ArrayList<>();
    private PrinterData printerData;
    /**
     * Null until the first getChecks call builds it through the check manager. It maps a packet
     * class to the checks for that packet.
     */
    private Map<Class, CheckContainer> checks;
    private ReplacedHandler replacedHandler;
    private LPXAbstractDecoder protocol;
    private ChannelPipeline pipeline;
    private boolean bedrock;
    private boolean kicked;
    private long lastAlert;
    private long lastPunish;
    private long lastTeleport;
    private long lastPortalTeleport;

    /**
     * The key parameter is accepted but not stored.
     */
    public BukkitProtocolPlayer(LPXMain main, long key, Player player) {
        this.main = main;
        this.player = player;
    }

    public LPXMain getPlugin(Object[] args) {
        return main;
    }

    /**
     * The decoder installed for this player.
     */
    public LPXAbstractDecoder getProtocol(Object[] args) {
        return protocol;
    }

    public void setProtocol(LPXAbstractDecoder protocol) {
        this.protocol = protocol;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    /**
     * Synchronized so that two threads asking at the same time still create only one
     * PlayerPrinterData.
     */
    @Override
    public synchronized PrinterData getPrinterData() {
        if (printerData == null) {
            printerData = new PlayerPrinterData(main, this);
        }
        return printerData;
    }

    @Override
    public boolean isBedrock() {
        return bedrock;
    }

    @Override
    public void setBedrock(boolean bedrock) {
        this.bedrock = bedrock;
    }

    /**
     * Scans every container in turn and returns the first check that is an instance of the given
     * class and has the given type, or null if none matches. The plugin argument is not used.
     */
    @Override
    public Check getCheck(Class<? extends Check> check, CheckType checkType, LPX plugin) {
        for (CheckContainer container : getChecks().values()) {
            for (Check candidate : container) {
                if (check.isInstance(candidate) && candidate.getType() == checkType) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Synchronized lazy creation, so createPlayerChecks runs at most once per player.
     */
    @Override
    public synchronized Map<Class, CheckContainer> getChecks() {
        if (checks == null) {
            checks = main.getCheckManager().createPlayerChecks(this);
        }
        return checks;
    }

    /**
     * A packet class with no checks gets the shared EMPTY_CONTAINER rather than null, so callers
     * can loop over the result directly.
     */
    @Override
    public CheckContainer getChecks(Class packet) {
        return getChecks().getOrDefault(packet, CheckManager.EMPTY_CONTAINER);
    }

    @Override
    public Optional<ReplacedHandler> getReplacedHandler() {
        return Optional.ofNullable(replacedHandler);
    }

    @Override
    public void setReplacedHandler(ReplacedHandler replacedHandler) {
        this.replacedHandler = replacedHandler;
    }

    /**
     * Only the pipeline of the latest call is remembered, and uninjectHandlers removes every
     * handler from it. All handlers must therefore live in the same pipeline.
     */
    @Override
    public void injectHandler(LPXHandler handler, ChannelPipeline pipeline) {
        this.pipeline = pipeline;
        handler.inject(pipeline);
        handlers.add(handler);
    }

    @Override
    public void uninjectHandlers() {
        // Walks backwards so handlers leave in the reverse of their injection order. Clearing the
        // list afterwards makes a second call remove nothing.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            handlers.get(i).uninject(pipeline);
        }
        handlers.clear();
        // If a handler was replaced earlier, this puts the server's internal decoder back in its
        // place.
        getReplacedHandler().ifPresent(replaced -> replaced.applyNewDecoder((ChannelHandler) replaced.getInternalDecoder()));
    }

    @Override
    public void sendPrefixMessage(String message) {
        player.sendMessage(main.getSettings().getMessages().getPrefix() + " " + message);
    }

    @Override
    public long getLatestAlert() {
        return lastAlert;
    }

    @Override
    public long getLastTeleport() {
        return lastTeleport;
    }

    @Override
    public long getLastPunish() {
        return lastPunish;
    }

    @Override
    public long getLastPortalTeleport() {
        return lastPortalTeleport;
    }

    @Override
    public void updateLastAlert() {
        lastAlert = Clock.now(new Object[0]);
    }

    @Override
    public void updateLastPunish() {
        lastPunish = Clock.now(new Object[0]);
    }

    @Override
    public void updateLastTeleport() {
        lastTeleport = Clock.now(new Object[0]);
    }

    @Override
    public void updateLastPortalTeleport() {
        lastPortalTeleport = Clock.now(new Object[0]);
    }

    @Override
    public void flag(Check check, FlagInfo[] infos) {
        main.getAlertManager().flag(new Object[]{this, check, KEY, infos});
    }

    @Override
    public void punish(Check check) {
        main.getAlertManager().punish(new Object[]{this, check, KEY});
    }

    @Override
    public void kick(String reason) {
        // The flag is set before the kick packet goes out, so anything reading isKicked sees true
        // at once.
        kicked = true;
        LPXMain.serverVersion.getNmsAdapter(KEY).getNmsAccessor().sendKickPacket(player, reason);
    }

    @Override
    public boolean isKicked() {
        return kicked;
    }

    /**
     * Bedrock players and players with the exempt permission are not checked.
     */
    @Override
    public boolean ignoreChecks() {
        return bedrock || hasExemptPermission();
    }

    @Override
    public boolean hasExemptPermission() {
        // Asked on every call, so a change in permission takes effect without a reload.
        return player.hasPermission("security.exempt");
    }
}
