// Part of the server stand-in: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's Plugin also declares onLoad and saveConfig.
 */
public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
