// Part of the server stand-in: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Object> commands;
    private final List<String> depend;
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) {
        Map<String, Object> map = new Yaml().load(reader);
        // A missing key becomes the text "null" here, while Bukkit throws
        // InvalidDescriptionException for a missing name, main or version.
        this.name = String.valueOf(map.get("name"));
        this.main = String.valueOf(map.get("main"));
        this.version = String.valueOf(map.get("version"));
        Object declared = map.get("commands");
        this.commands = declared instanceof Map ? (Map<String, Object>) declared : new LinkedHashMap<>();
        this.depend = map.get("depend") instanceof List ? (List<String>) map.get("depend") : List.of();
        if (map.get("permissions") instanceof Map) {
            ((Map<String, Object>) map.get("permissions")).forEach((node, permission) -> permissionDefaults.put(node,
                    permission instanceof Map && ((Map<String, Object>) permission).containsKey("default")
                            ? String.valueOf(((Map<String, Object>) permission).get("default")) : "op"));
        }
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

    /**
     * The plug-ins that must be loaded before this one.
     */
    public List<String> getDepend() {
        return depend;
    }

    /**
     * Each declared permission's default: op, not op, true or false.
     */
    public Map<String, String> getPermissionDefaults() {
        return permissionDefaults;
    }
}
