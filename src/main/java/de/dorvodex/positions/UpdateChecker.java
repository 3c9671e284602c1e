package de.dorvodex.positions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fetches the latest version of a SpigotMC resource as plain text. The address comes from the
 * config key update_check_url, followed by the resource id.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Reads the version in an async task and hands it to consumer on that thread. On an IO failure
     * a warning is logged and consumer is not called.
     */
    public void getVersion(Consumer<String> consumer) {
        // The resource id is appended with no separator, so a configured address must end just
        // where the id belongs, as the default does with "resource=".
        String address = plugin.getConfig().getString("update_check_url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
        // The request runs off the main server thread, so consumer also runs there.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL(address).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-separated token is passed on; an empty answer calls
                // nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                // A malformed configured address throws MalformedURLException, an IOException, so
                // it also ends here.
                plugin.getLogger().warning("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
