/*
 * Reads the general and options keys once, in the constructor, into final fields. The getters only
 * return those stored values, so a changed config.yml shows up only in a new instance.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPXPlugin;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The general and options sections of config.yml.
 */
public class InjectorHub {

    private final boolean bedrockSupport;
    private final boolean debug;
    private final long punishCooldown;
    private final boolean metricsEnabled;
    private final boolean violationResetEnabled;
    private final long violationResetInterval;
    private final List<String> loggedPlayers;

    /**
     * Only the store's file is read; key, plugin and salt are not used. Missing keys take
     * FileConfiguration's defaults: false, 0 or an empty list.
     */
    public InjectorHub(long key, CheckStore store, LPXPlugin plugin, byte salt) {
        FileConfiguration config = store.getFile();
        this.bedrockSupport = config.getBoolean("general.bedrock-support");
        this.debug = config.getBoolean("general.debug");
        this.punishCooldown = config.getLong("options.punish-cooldown");
        this.metricsEnabled = config.getBoolean("options.metrics");
        this.violationResetEnabled = config.getBoolean("options.violation-reset.enabled");
        this.violationResetInterval = config.getLong("options.violation-reset.interval");
        // The list is stored as getStringList returned it; getLoggedPlayers hands out that same
        // object.
        this.loggedPlayers = config.getStringList("options.packet-log");
    }

    /**
     * Like every getter here, this ignores its arguments.
     */
    public boolean isBedrockSupport(Object... args) {
        return bedrockSupport;
    }

    public boolean isDebug(Object... args) {
        return debug;
    }

    /**
     * Milliseconds after a punishment in which the player is neither punished again nor alerted.
     */
    public long getPunishCooldown(Object... args) {
        return punishCooldown;
    }

    public boolean isMetricsEnabled(Object... args) {
        return metricsEnabled;
    }

    public boolean isViolationResetEnabled(Object... args) {
        return violationResetEnabled;
    }

    /**
     * Seconds between two resets of every player's violation levels.
     */
    public long getViolationResetInterval(Object... args) {
        return violationResetInterval;
    }

    /**
     * The players whose packets are written to the packet log.
     */
    public List<String> getLoggedPlayers(Object... args) {
        return loggedPlayers;
    }
}
