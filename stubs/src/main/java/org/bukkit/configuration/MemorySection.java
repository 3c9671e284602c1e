// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section held in memory: keys in insertion order, nested sections as values. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    /** Defaults added to this section, read where a path is not set. */
    protected MemorySection defaults;

    private Object raw(String path) {
        Object node = this;
        for (String key : path.split("\\.")) {
            if (!(node instanceof MemorySection)) return null;
            node = ((MemorySection) node).map.get(key);
        }
        return node;
    }

    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @Override
    public boolean isSet(String path) { return raw(path) != null; }

    @Override
    public Object get(String path) {
        Object value = raw(path);
        return value == null && defaults != null ? defaults.raw(path) : value;
    }

    @Override
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.map.get(keys[i]);
            if (!(next instanceof MemorySection)) {
                if (value == null) return;
                next = new MemorySection();
                section.map.put(keys[i], next);
            }
            section = (MemorySection) next;
        }
        if (value == null) {
            section.map.remove(keys[keys.length - 1]);
        } else {
            section.map.put(keys[keys.length - 1], value);
        }
    }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemorySection();
        defaults.set(path, value);
    }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof MemorySection ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element becomes text here, and a null becomes "null"; Bukkit keeps only strings
        // and primitive wrappers such as numbers and booleans.
        getList(path, list).forEach(value -> list.add(String.valueOf(value)));
        return list;
    }

    @Override
    public boolean isConfigurationSection(String path) { return get(path) instanceof MemorySection; }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof MemorySection ? (MemorySection) value : null;
    }

    /** Sets every default that this section lacks, keeping the values already set. */
    protected void copyDefaults(MemorySection from) {
        from.map.forEach((key, value) -> {
            if (value instanceof MemorySection) {
                Object mine = map.computeIfAbsent(key, k -> new MemorySection());
                if (mine instanceof MemorySection) ((MemorySection) mine).copyDefaults((MemorySection) value);
            } else {
                map.putIfAbsent(key, value);
            }
        });
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return result;
    }

    protected void putAll(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map) {
                MemorySection section = new MemorySection();
                section.putAll((Map<?, ?>) value);
                map.put(String.valueOf(key), section);
            } else {
                map.put(String.valueOf(key), value);
            }
        });
    }
}
