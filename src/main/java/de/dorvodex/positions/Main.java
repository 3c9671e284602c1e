/*
 * Bukkit plugin entry point that, when enabled, sets up bStats charts, starts an update check,
 * fills in and saves config defaults, works out the path particle data, loads data.yml and the
 * language, and then wires up the commands, listeners and push-message timer. The static fields
 * hold the plugin instance and the YAML data store. Other classes reach them through getPlugin,
 * getData and saveData. The data store keeps public positions under "public" and per-player ones
 * under "private.<uuid>". setLocation and getLocation write and read one location as six subkeys.
 * getData and saveData only work after loadData has run inside onEnable.
 */
package de.dorvodex.positions;

import de.dorvodex.positions.commands.CheckVersionCommand;
import de.dorvodex.positions.commands.DeathCommand;
import de.dorvodex.positions.commands.DeletePositionCommand;
import de.dorvodex.positions.commands.DeletePrivatePositionCommand;
import de.dorvodex.positions.commands.LanguageCommand;
import de.dorvodex.positions.commands.PathCommand;
import de.dorvodex.positions.commands.PinCommand;
import de.dorvodex.positions.commands.PositionCommand;
import de.dorvodex.positions.commands.PrivatePositionCommand;
import de.dorvodex.positions.commands.ReloadConfig;
import de.dorvodex.positions.commands.ResetPositionsCommand;
import de.dorvodex.positions.commands.ResetPrivatePositionsCommand;
import de.dorvodex.positions.commands.SharePosCommand;
import de.dorvodex.positions.commands.TeleportPosition;
import de.dorvodex.positions.commands.extraStuff;
import de.dorvodex.positions.listeners.DeathListener;
import de.dorvodex.positions.listeners.JoinListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.DrilldownPie;
import org.bstats.charts.SimplePie;
import org.bstats.charts.SingleLineChart;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Stays null until onEnable assigns it, and getPositionMessage dereferences it.
     */
    private static Main instance;
    /**
     * Both this and data are set only by loadData, and saveData writes the whole of data back to
     * this file.
     */
    private static File dataFile;
    private static FileConfiguration data;

    /**
     * Held as Object and stays null unless the particle is REDSTONE, the server has
     * Particle.DustOptions, and the colour and size parse; otherwise it holds a DustOptions.
     */
    public static Object pathParticleData;


    @Override
    public void onEnable() {
        try {
            int pluginId = 10653;
            Metrics metrics = new Metrics(this, pluginId);
            metrics.addCustomChart(new SingleLineChart("players", () -> Bukkit.getOnlinePlayers().size()));
            metrics.addCustomChart(new DrilldownPie("java_version", () -> {
                Map<String, Map<String, Integer>> map = new HashMap<>();
                String javaVersion = System.getProperty("java.version");
                Map<String, Integer> entry = new HashMap<>();
                entry.put(javaVersion, 1);
                // Only 15, 1.8 and 11 are grouped. Any other version becomes its own top-level
                // slice under its raw string, e.g. "17.0.1" gives the key "17.0.1".
                if (javaVersion.startsWith("15")) {
                    map.put("Java 15", entry);
                } else if (javaVersion.startsWith("1.8")) {
                    map.put("Java 1.8", entry);
                } else if (javaVersion.startsWith("11")) {
                    map.put("Java 11", entry);
                } else {
                    map.put(javaVersion, entry);
                }
                return map;
            }));
            metrics.addCustomChart(new SimplePie("top_command", () -> String.valueOf(getConfig().getBoolean("enable_top_cmd"))));
            metrics.addCustomChart(new SimplePie("used_language", () -> getConfig().getString("language", "en")));
            // The metrics chart runs this lazily, well after onEnable.
            metrics.addCustomChart(new SingleLineChart("positions", () -> getData().isConfigurationSection("public") ? getData().getConfigurationSection("public").getKeys(false).size() : 0));
            metrics.addCustomChart(new SingleLineChart("positions_private", () -> {
                AtomicInteger count = new AtomicInteger();
                // Sums the positions of every player under "private.<uuid>", if anyone has one.
                if (!getData().isConfigurationSection("private")) {
                    return 0;
                }
                // Counts the direct children of each uuid section and adds them up, so two players
                // with 3 and 2 positions report 5.
                getData().getConfigurationSection("private").getKeys(false).forEach(uuid ->
                        count.addAndGet(getData().getConfigurationSection("private." + uuid).getKeys(false).size()));
                return count.get();
            }));
            metrics.addCustomChart(new SimplePie("path_true", () -> String.valueOf(getConfig().getBoolean("path.enabled"))));
            metrics.addCustomChart(new SimplePie("path_pin", () -> String.valueOf(getConfig().getBoolean("path.auto_enable_when_pin"))));
            metrics.addCustomChart(new SimplePie("show_reset", () -> String.valueOf(getConfig().getBoolean("show_reset_pos_message"))));
            metrics.addCustomChart(new SimplePie("death_coords", () -> String.valueOf(getConfig().getBoolean("DeathCoords"))));

            Logger logger = getLogger();
            new UpdateChecker(this, 88323).getVersion(latestVersion -> {
                // Logs "up to date" unless Versions.shouldBeUpdated says the running version is
                // behind the fetched one.
                if (!Versions.shouldBeUpdated(getDescription().getVersion(), latestVersion)) {
                    logger.info("This plugin is up to date!");
                } else {
                    logger.warning("There is a new update available for this plugin. --> https://www.spigotmc.org/resources/ultimate-positions-pin-positions-over-your-hotbar.88323/. Please update to fix bugs and use new features!");
                }
            });

            // Assigned before any command object is built, so those constructors and later
            // getPositionMessage calls can reach the plugin statically.
            instance = this;
            FileConfiguration config = getConfig();
            config.addDefault("language", "en");
            config.addDefault("push_messages", true);
            config.addDefault("heal_message", "§8You gave health to §6%player%!");
            config.addDefault("heal_error", "§4This Player is on full live!");
            config.addDefault("DeathCoords", false);
            config.addDefault("permission_for_pos_command", true);
            config.addDefault("pos_message", "&6<position> &8=> &6<x> <y> <z> &8=> &6<distance> blocks away!");
            config.addDefault("private_pos_message", "&8(Private) &6<position> &8=> &6<x> <y> <z> &8=> &6<distance> blocks away!");
            config.addDefault("show_reset_pos_message", true);
            config.addDefault("enable_top_cmd", false);

            config.addDefault("path.enabled", true);
            config.addDefault("path.auto_enable_when_pin", false);

            config.addDefault("path.particle", Particle.REDSTONE.toString());
            config.addDefault("path.particle_data.color", "#FF0000");
            config.addDefault("path.particle_data.size", 0.75);

            config.addDefault("path.distance", 50);
            // Missing keys are copied in from the defaults, while values the admin already set are
            // kept; saveConfig below writes the merged result.
            config.options().copyDefaults(true);

            // Lists only particles whose data type is Void, meaning they need no extra data to
            // spawn.
            config.options().header("Particle types: " + Arrays.stream(Particle.values()).filter(particle -> particle.getDataType().equals(Void.class))
                    .map(Enum::toString)
                    .collect(Collectors.joining(", ")) + "\n\nThe key \"particle_data\" is only for the redstone (aka dust) particle. (1.13+)\n");
            config.options().copyHeader(true);

            String particleName = config.getString("path.particle");
            try {
                // Upper-casing accepts names like "redstone". An unknown name makes valueOf throw
                // IllegalArgumentException, which the outer catch turns into a warning.
                Particle particle = Particle.valueOf(particleName.toUpperCase());
                if (!particle.getDataType().equals(Void.class)) {
                    boolean incorrectData = false;
                    if (particle == Particle.REDSTONE) {
                        try {
                            // Probes for DustOptions; if it is missing, ClassNotFoundException
                            // leaves pathParticleData null with no warning from this branch.
                            Class.forName("org.bukkit.Particle$DustOptions");
                            String hex = config.getString("path.particle_data.color");
                            // Example: "#FF0000" becomes "FF0000", which parses to 255, 0, 0.
                            // Fewer than six digits throws IndexOutOfBoundsException, and non-hex
                            // text throws NumberFormatException, an IllegalArgumentException; both
                            // are caught below.
                            if (hex.startsWith("#")) {
                                hex = hex.substring(1);
                            }
                            Color color = Color.fromRGB(
                                    Integer.parseInt(hex.substring(0, 2), 16),
                                    Integer.parseInt(hex.substring(2, 4), 16),
                                    Integer.parseInt(hex.substring(4, 6), 16));
                            float size = (float) config.getDouble("path.particle_data.size");
                            pathParticleData = new Particle.DustOptions(color, size);
                        } catch (ClassNotFoundException ignored) {
                            //If the server version is pre 1.13
                        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException ignored) {
                            getLogger().warning("Incorrect particle data.");
                            incorrectData = true;
                        }
                    }
                    // Warns for data-requiring particles that got no data and have not already
                    // produced the parse warning, such as a non-REDSTONE data particle or REDSTONE
                    // on a server without DustOptions.
                    if (pathParticleData == null && !incorrectData) {
                        getLogger().warning("You can't use the particle " + particle + " because it requires additional data.");
                    }
                }
            } catch (IllegalArgumentException ex) {
                getLogger().warning("Particle '" + particleName + "' ist unknown.");
            }


            // Saved before loadData so the defaults and header reach disk even if loading the data
            // file fails.
            saveConfig();
            // Failures here jump to the final catch, which disables the plugin before any command
            // or listener is registered.
            loadData();

            // An unknown language only logs a warning; enabling carries on.
            if (!Lang.load(config.getString("language"))) {
                getLogger().warning(Lang.INVALID_LANGUAGE);
            }

            // getCommand gives null for a name missing from the plugin description, so each name
            // here must be declared there.
            new PositionCommand(getCommand("pos"));
            new DeletePositionCommand(getCommand("delpos"));
            getCommand("resetpos").setExecutor(new ResetPositionsCommand());
            new PrivatePositionCommand(getCommand("privatepos"));
            new DeletePrivatePositionCommand(getCommand("privatedel"));
            getCommand("privatereset").setExecutor(new ResetPrivatePositionsCommand());
            getCommand("reloadconfig").setExecutor(new ReloadConfig());
            new SharePosCommand(getCommand("sharepos"));
            new PinCommand(getCommand("pin"));
            new TeleportPosition(getCommand("teleportpos"));
            // The executor and the tab completer are two separate extraStuff instances, so they
            // share no instance state.
            getCommand("extra").setExecutor(new extraStuff());
            getCommand("extra").setTabCompleter(new extraStuff());
            getCommand("death").setExecutor(new DeathCommand());
            new PathCommand(getCommand("path"));
            getCommand("check").setExecutor(new CheckVersionCommand());
            new LanguageCommand(getCommand("language"));

            // Read once at enable, so changing show_reset_pos_message takes effect only on the
            // next enable; the same holds for push_messages below.
            if (config.getBoolean("show_reset_pos_message")) {
                getServer().getPluginManager().registerEvents(new JoinListener(), this);
            }
            getServer().getPluginManager().registerEvents(new DeathListener(), this);

            getLogger().info(Lang.ENABLED_PLUGIN);

            // Runs on the main thread every 60 * 20 = 1200 ticks, which is about one minute at 20
            // TPS, while push_messages is true. The first run is immediate. Players online at each
            // run, plus the console, get the push messages.
            if (config.getBoolean("push_messages")) {
                getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
                    // Copied into a new list so the console sender can be added alongside the
                    // players.
                    List<CommandSender> senders = new ArrayList<>(Bukkit.getOnlinePlayers());
                    senders.add(getServer().getConsoleSender());
                    PushMessages.send(senders);
                }, 0, 60 * 20);
            }

        } catch (IOException | InvalidConfigurationException e) {
            // The plugin disables itself, so the rest of its setup never runs.
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info(Lang.DISABLED_PLUGIN);
    }

    /**
     * Picks "private_pos_message" or "pos_message", turns & codes into colours, then fills the
     * placeholders. Example: "home", 10, 64, -5, 120 with the default public template gives "home
     * => 10 64 -5 => 120 blocks away!", in colour.
     */
    public static String getPositionMessage(boolean privatePos, String position, int x, int y, int z, long distance) {
        return ChatColor.translateAlternateColorCodes('&', instance.getConfig().getString((privatePos ? "private_" : "") + "pos_message"))
                .replace("<position>", position)
                .replace("<x>", String.valueOf(x)).replace("<y>", String.valueOf(y)).replace("<z>", String.valueOf(z))
                .replace("<distance>", String.valueOf(distance));
    }

    private void loadData() throws IOException, InvalidConfigurationException {
        dataFile = new File(getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            // mkdir creates only the data folder itself, and createNewFile leaves an empty file,
            // which loads as an empty configuration.
            dataFile.getParentFile().mkdir();
            dataFile.createNewFile();
        }
        data = new YamlConfiguration();
        data.load(dataFile);
    }

    /**
     * Returns null until loadData has run; callers edit this shared object and then call saveData.
     */
    public static FileConfiguration getData() {
        return data;
    }

    public static void saveData() {
        try {
            // Writes everything in memory to data.yml. An IOException is only printed, so the
            // caller never learns that the save failed.
            data.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive lookup among the direct children of section that returns the key as stored,
     * e.g. "HOME" finds "home". It returns null when the section is missing or nothing matches,
     * and the first match in key order when keys differ only by case.
     */
    public static String getPositionName(String section, String position) {
        if (data.isConfigurationSection(section)) {
            for (String key : data.getConfigurationSection(section).getKeys(false)) {
                if (key.equalsIgnoreCase(position)) {
                    return key;
                }
            }
        }
        return null;
    }

    public static Main getPlugin() {
        return instance;
    }

    /**
     * Stores the world by name so getLocation can resolve it again later, so loc must carry a
     * world.
     */
    public static void setLocation(ConfigurationSection section, String path, Location loc) {
        section.set(path + ".world", loc.getWorld().getName());
        section.set(path + ".x", loc.getX());
        section.set(path + ".y", loc.getY());
        section.set(path + ".z", loc.getZ());
        section.set(path + ".yaw", loc.getYaw());
        section.set(path + ".pitch", loc.getPitch());
    }

    /**
     * Tests the path on section and reads the values from it.
     */
    public static Location getLocation(ConfigurationSection section, String path, Player player) {
        // If the stored world is not loaded, Bukkit.getWorld gives null and the returned Location
        // has no world.
        if (section.isSet(path)) {
            return new Location(Bukkit.getWorld(section.getString(path + ".world")),
                    section.getDouble(path + ".x"), section.getDouble(path + ".y"), section.getDouble(path + ".z"),
                    (float) section.getDouble(path + ".yaw"), (float) section.getDouble(path + ".pitch"));
        } else {
            // The player is told and the method returns null, so callers must check for null
            // before using the result.
            player.sendMessage("§4This Position is not created or is a private Position!");
        }

        return null;
    }

}
