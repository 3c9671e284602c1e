// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A configuration kept in a file: the header as leading "# " lines, then the values. */
public abstract class FileConfiguration extends MemorySection {
    protected FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        // Writes the defaults into the values themselves, so they stay set after saving. Bukkit
        // only adds them to the saved text.
        if (options.copyDefaults && defaults != null) copyDefaults(defaults);
        StringBuilder text = new StringBuilder();
        if (options.header != null && options.copyHeader) {
            for (String line : options.header.split("\n", -1)) {
                text.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
        }
        text.append(saveToString());
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        StringBuilder header = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.startsWith("#")) break;
            header.append(header.length() > 0 ? "\n" : "").append(line.replaceFirst("^# ?", ""));
        }
        if (header.length() > 0) options.header = header.toString();
        map.clear();
        loadFromString(text);
    }

    protected abstract String saveToString();

    protected abstract void loadFromString(String text) throws InvalidConfigurationException;
}
