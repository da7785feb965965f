/*
 * Constructing it writes the bundled config.yml to the data folder unless one is already there;
 * load only asks the plug-in for its configuration, which Bukkit reads on first use.
 */
package it.jalvedex.reflect;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's files: it saves the default config.yml to the data folder and loads it.
 */
public class ResourceManager {

    private final JavaPlugin plugin;

    public ResourceManager(JavaPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public void load(Object[] args) {
        plugin.getConfig();
    }
}
