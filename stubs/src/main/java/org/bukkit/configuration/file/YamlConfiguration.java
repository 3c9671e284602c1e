// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** Reads and writes the values as YAML through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        options = new YamlConfigurationOptions();
    }

    @Override
    public YamlConfigurationOptions options() { return (YamlConfigurationOptions) options; }

    private static Yaml yaml() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(dumper);
    }

    @Override
    protected String saveToString() {
        // Writes no header, unlike Bukkit, which puts options().header() above the keys.
        return map.isEmpty() ? "" : yaml().dump(toMap());
    }

    @Override
    protected void loadFromString(String text) throws InvalidConfigurationException {
        Object values;
        try {
            values = yaml().load(text);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (values instanceof Map) {
            putAll((Map<?, ?>) values);
        } else if (values != null) {
            throw new InvalidConfigurationException("The top level is not a map of keys");
        }
    }

    /** Loads file if it exists; an unreadable file gives an empty configuration and an error. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }
}
