// Part of the server stand-in: a configuration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            // Malformed YAML throws out of here, since only IOException is caught, while Bukkit
            // logs it instead.
            configuration.load(file);
        } catch (IOException ignored) {
            // a missing or unreadable file gives an empty configuration
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        configuration.read(reader);
        return configuration;
    }

    @Override
    public void load(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            read(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private void read(Reader reader) {
        Object loaded = new Yaml().load(reader);
        // Non-string keys such as 1 stay Integers, so dotted string paths miss them, while Bukkit
        // turns keys into strings.
        root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root), StandardCharsets.UTF_8);
    }
}
