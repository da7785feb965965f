/*
 * Abstracts the Bukkit plugin features the API relies on: logger, data folder, description,
 * server, and the config file with reload and default-save operations.
 */
package it.jalvedex.lpx.api;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public interface LPXPlugin {
    Logger getLogger();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Server getServer();

    FileConfiguration getConfig();

    void reloadConfig();

    void saveDefaultConfig();

}
