// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class and commands. */
public final class PluginDescriptionFile {
    private final Map<?, ?> values;

    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    /**
     * A missing key gives "null"; Bukkit rejects such a file.
     */
    public String getName() { return String.valueOf(values.get("name")); }
    public String getVersion() { return String.valueOf(values.get("version")); }
    public String getMain() { return String.valueOf(values.get("main")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = values.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Collections.emptyMap();
    }
}
