/*
 * Captures the plugin's configuration object once, in the constructor, and builds one
 * PrinterConfig over this store. Both printer getters return that same instance and ignore their
 * arguments, and the key parameter is unused.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPXPlugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings' access to config.yml, and the printer settings the checks read.
 */
public class CheckStore {

    private final FileConfiguration config;
    private final PrinterConfig printer;

    public CheckStore(long key, LPXPlugin plugin) {
        this.config = plugin.getConfig();
        this.printer = new PrinterConfig(this);
    }

    public FileConfiguration getFile() {
        return config;
    }

    public PrinterConfig getPrinter(Object... args) {
        return printer;
    }

    public PrinterConfig getPrinterConfig(Object... args) {
        return printer;
    }
}
