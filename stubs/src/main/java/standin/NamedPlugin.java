// Part of the server stand-in: another plug-in that is present only by its name.
package standin;

import java.io.File;
import java.io.StringReader;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

class NamedPlugin implements Plugin {
    private final Server server;
    private final PluginDescriptionFile description;

    NamedPlugin(Server server, String name) {
        this.server = server;
        this.description = new PluginDescriptionFile(new StringReader("name: " + name + "\nmain: none\nversion: '1.0'\n"));
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        // This folder is relative to the working folder, unlike JavaPlugin's data folder, which is
        // inside the plugins folder.
        return new File(getName());
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public FileConfiguration getConfig() {
        // Gives a new empty configuration on every call, unlike JavaPlugin, which loads config.yml
        // once and keeps it.
        return new YamlConfiguration();
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
