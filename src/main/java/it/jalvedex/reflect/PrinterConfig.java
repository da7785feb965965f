/*
 * Reads the printer section once, at construction, into final fields that the getters return
 * unchanged. A reload therefore needs a new instance to see new values. The getters ignore their
 * varargs arguments.
 */
package it.jalvedex.reflect;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The printer section of config.yml: whether staff are told of printer changes, the permission
 * that marks who is told, the two notices, and how long an automatic printer may go without
 * placing before it is switched off.
 */
public class PrinterConfig {

    private final boolean enabled;
    private final String mark;
    private final String enabledMessage;
    private final String disabledMessage;
    private final long placeTimeout;

    /**
     * When neither the file nor its defaults hold a key, Bukkit gives false for getBoolean, 0 for
     * getLong and null for getString, so the mark and both notices can be null.
     */
    public PrinterConfig(CheckStore store) {
        FileConfiguration config = store.getFile();
        this.enabled = config.getBoolean("printer.enabled");
        this.mark = config.getString("printer.mark");
        this.enabledMessage = config.getString("printer.enabled-message");
        this.disabledMessage = config.getString("printer.disabled-message");
        this.placeTimeout = config.getLong("printer.place-timeout");
    }

    public boolean isEnabled(Object... args) {
        return enabled;
    }

    public String getMark(Object... args) {
        return mark;
    }

    public String getEnabledMessage(Object... args) {
        return enabledMessage;
    }

    public String getDisabledMessage(Object... args) {
        return disabledMessage;
    }

    public long getPlaceTimeout(Object... args) {
        return placeTimeout;
    }
}
