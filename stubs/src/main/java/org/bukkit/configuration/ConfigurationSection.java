// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values under dotted paths; a path ending in a dot names the section itself. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean isSet(String path);
    Object get(String path);
    void set(String path, Object value);
    void addDefault(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    double getDouble(String path);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    List<?> getList(String path, List<?> def);
    List<String> getStringList(String path);
    boolean isConfigurationSection(String path);
    ConfigurationSection getConfigurationSection(String path);
}
