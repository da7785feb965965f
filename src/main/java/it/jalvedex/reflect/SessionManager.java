/*
 * Reads the messages section once, at construction, into final fields served by getters that
 * ignore their arguments. The alert texts are handed to AlertSettings, which reads the same
 * configuration. The help lines become a single Help text.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPXPlugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The messages section of config.yml: the texts players and staff are sent.
 */
public class SessionManager {

    private final String prefix;
    private final String infoPrefix;
    private final String punishMessage;
    private final AlertSettings alerts;
    private final Help help;

    public SessionManager(byte salt, CheckStore store, long key, LPXPlugin plugin) {
        FileConfiguration config = store.getFile();
        this.prefix = config.getString("messages.prefix");
        this.infoPrefix = config.getString("messages.info-prefix");
        this.punishMessage = config.getString("messages.punish");
        this.alerts = new AlertSettings(config);
        // The list is joined with line breaks, so the entries first and second become first, a
        // line break, then second. A missing or empty list gives an empty text.
        this.help = new Help(String.join("\n", config.getStringList("messages.help")));
    }

    public String getPrefix(Object... args) {
        return prefix;
    }

    public String getInfoPrefix(Object... args) {
        return infoPrefix;
    }

    public String getPunishMessage(Object... args) {
        return punishMessage;
    }

    public AlertSettings getAlerts(Object... args) {
        return alerts;
    }

    public Help getHelp(Object... args) {
        return help;
    }

    /**
     * The command's help text.
     */
    public static final class Help {
        private final String text;

        private Help(String text) {
            this.text = text;
        }

        public String getText(Object... args) {
            return text;
        }
    }
}
