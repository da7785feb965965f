// Part of the server stand-in: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Object> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) {
        Map<String, Object> map = new Yaml().load(reader);
        this.name = String.valueOf(map.get("name"));
        this.main = String.valueOf(map.get("main"));
        this.version = String.valueOf(map.get("version"));
        Object declared = map.get("commands");
        this.commands = declared instanceof Map ? (Map<String, Object>) declared : new LinkedHashMap<>();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Object> getCommands() {
        return commands;
    }
}
