/*
 * Reads the alert settings once, in the constructor, from the messages.alerts section: the
 * permission, the text format, the hover lines and both toggle replies. Later edits to the
 * configuration are not seen by an existing instance. The getters ignore their arguments and
 * return the stored values unchanged, filling in no placeholders.
 */
package it.jalvedex.reflect;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The alerts part of the messages: who sees alerts, their text and hover, and the replies of the
 * alerts toggle.
 */
public class AlertSettings {

    private final String permission;
    private final String format;
    private final List<String> hoverLines;
    private final String enabledMessage;
    private final String disabledMessage;

    public AlertSettings(FileConfiguration config) {
        this.permission = config.getString("messages.alerts.permission");
        this.format = config.getString("messages.alerts.format");
        this.hoverLines = config.getStringList("messages.alerts.hover");
        this.enabledMessage = config.getString("messages.alerts.enabled");
        this.disabledMessage = config.getString("messages.alerts.disabled");
    }

    /**
     * Returns the string read at construction. A missing key gives whatever getString returns for
     * that path.
     */
    public String getPermission(Object... args) {
        return permission;
    }

    public String getFormat(Object... args) {
        return format;
    }

    public List getHoverLines(Object... args) {
        return hoverLines;
    }

    public String getEnabledMessage(Object... args) {
        return enabledMessage;
    }

    public String getDisabledMessage(Object... args) {
        return disabledMessage;
    }
}
