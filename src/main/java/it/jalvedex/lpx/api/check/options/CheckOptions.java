/*
 * Caches one check's settings from the plugin's configuration. The constructor calls reload at
 * once, so every field is filled before the object is handed out. Calling reload again later
 * refreshes the same instance in place, so every player's check sharing it sees the new values.
 * Keys absent from the file come back as whatever FileConfiguration returns for a missing path.
 */
package it.jalvedex.lpx.api.check.options;

import it.jalvedex.lpx.api.LPXPlugin;
import it.jalvedex.lpx.api.check.enums.CheckType;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * One check's settings, read from its section of config.yml (checks.TYPE) and shared by every
 * player's instance of the check.
 */
public class CheckOptions {

    private final LPXPlugin plugin;
    private final CheckType type;
    private boolean enabled;
    private boolean punish;
    private List<String> punishCommands;
    private int maxVl;
    private int minVl;
    private double maxBuffer;
    private double bufferMultiplier;
    private double bufferDecay;

    public CheckOptions(LPXPlugin plugin, CheckType type) {
        this.plugin = plugin;
        this.type = type;
        reload();
    }

    /**
     * Builds every path from getPath and reads through getConfig on each call, so it always sees
     * the configuration object the plugin holds at that moment. It returns this so a caller can
     * chain it.
     */
    public CheckOptions reload() {
        FileConfiguration config = getConfig();
        enabled = config.getBoolean(getPath() + ".enabled");
        punish = config.getBoolean(getPath() + ".punish");
        punishCommands = config.getStringList(getPath() + ".punish-commands");
        maxVl = config.getInt(getPath() + ".max-vl");
        minVl = config.getInt(getPath() + ".min-vl");
        maxBuffer = config.getDouble(getPath() + ".max-buffer");
        bufferMultiplier = config.getDouble(getPath() + ".buffer-multiplier");
        bufferDecay = config.getDouble(getPath() + ".buffer-decay");
        return this;
    }

    /**
     * This check's section; its own limits are joined to it by BufferedCheck.configPath.
     */
    public String getPath() {
        // For CREATIVE_A this gives checks.CREATIVE_A, with the constant's case kept, and key
        // paths such as checks.CREATIVE_A.max-vl are built on it.
        return "checks." + type.name();
    }

    public FileConfiguration getConfig() {
        return plugin.getConfig();
    }

    public CheckType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPunish() {
        return punish;
    }

    public List<String> getPunishCommands() {
        return punishCommands;
    }

    public int getMaxVL() {
        return maxVl;
    }

    public int getMinVl() {
        return minVl;
    }

    public double getMaxBuffer() {
        return maxBuffer;
    }

    public double getBufferMultiplier() {
        return bufferMultiplier;
    }

    public double getBufferDecay() {
        return bufferDecay;
    }
}
