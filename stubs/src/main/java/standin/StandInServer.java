// Bukkit stand-in (stubs/): the host that plays the server for Positions; not a real Bukkit server.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server, plugin manager and scheduler in one. Plugins come from plugin.yml, their folder is
 * plugins/&lt;name&gt;/ under the server folder, and every console line of shared/PLAN.md runs
 * through line(). Ticks pass only when tick() is called.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Registered> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Queue<Task> newTasks = new ConcurrentLinkedQueue<>();
    private final ExecutorService async = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "async");
        thread.setDaemon(true);
        return thread;
    });
    private long ticks;
    private int taskIds;
    /** Every line the console was sent and every log line, in order. */
    public final List<String> console = new CopyOnWriteArrayList<>();

    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            console.add(message);
            print("CONSOLE: " + message);
        }

        @Override
        public String getName() { return "CONSOLE"; }
        @Override
        public boolean isOp() { return true; }
        @Override
        public boolean hasPermission(String name) { return true; }
    };

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    synchronized void print(String line) {
        System.out.println(line.replaceAll("\u00a7.", ""));
    }

    public void log(String line, Throwable thrown) {
        console.add(line);
        print(line);
        if (thrown != null) thrown.printStackTrace(System.out);
    }

    /** Makes the plugin that plugin.yml in loader names and registers its commands. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage(), record.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), logger);
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name, plugin)));
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            log("[INFO] Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion(), null);
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                log("[SEVERE] Error while enabling " + plugin.getDescription().getName(), e);
            }
        }
    }

    public void stop() {
        // Plugins are disabled in load order, unlike Bukkit, which disables them in reverse order.
        plugins.forEach(plugin -> plugin.setEnabled(false));
        async.shutdownNow();
    }

    /** A player who joins again stays the same player, with its op, permissions and place. */
    public StandInPlayer join(String name) {
        // The join event fires again for a player who is already present.
        StandInPlayer player = players.computeIfAbsent(name, n -> new StandInPlayer(this, n, new Location(getWorld("world"), 0, 64, 0)));
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " has joined");
        return player;
    }

    /** A typed "/..." line is a command, anything else is chat. */
    public void chat(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            callEvent(event);
            if (!event.isCancelled()) dispatch(player, text.substring(1));
        } else {
            // The chat event is called here on the calling thread, while Bukkit calls
            // AsyncPlayerChatEvent off the main thread.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            callEvent(event);
            if (!event.isCancelled()) print("<" + player.getName() + "> " + text);
        }
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only names declared under commands in plugin.yml are looked up. Aliases and server
        // commands such as help are not registered, so they get the unknown-command reply.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            log("[SEVERE] /" + commandLine + " threw", e);
        }
    }

    /** The completions for the partly typed command text, as the player's client would ask. */
    public List<String> tab(StandInPlayer player, String text) {
        String[] words = text.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        TabCompleter completer = command == null ? null : command.getTabCompleter();
        List<String> result = completer == null || words.length < 2 ? null
                : completer.onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        // With fewer than two words, no completer, or a null result, this gives an empty list.
        // Bukkit instead completes command names and falls back to online player names.
        return result == null ? Collections.emptyList() : result;
    }

    /** Runs one console line of shared/PLAN.md. */
    public void line(String line) {
        String[] w = line.trim().split("\\s+");
        String[] head = line.trim().split("\\s+", 3);
        String rest = head.length > 2 ? head[2] : "";
        try {
            switch (w[0]) {
                case "": break;
                case "join": join(w[1]); break;
                case "op": player(w[1]).op = true; break;
                case "perm": player(w[1]).permissions.add(w[2]); break;
                case "tp": {
                    StandInPlayer player = player(w[1]);
                    World world = w.length > 5 ? getWorld(w[5]) : player.getWorld();
                    player.location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    break;
                }
                case "setblock":
                    ((StandInWorld) getWorld(w[1])).setBlock(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Material.valueOf(w[5].toUpperCase()));
                    break;
                case "health":
                    player(w[1]).setHealth(Double.parseDouble(w[2]));
                    player(w[1]).setFoodLevel(Integer.parseInt(w[3]));
                    break;
                case "die": callEvent(new PlayerDeathEvent(player(w[1]))); break;
                case "chat": chat(player(w[1]), rest); break;
                case "click": chat(player(w[1]), player(w[1]).lastClick); break;
                case "tab": print(w[1] + ": [tab] " + String.join(", ", tab(player(w[1]), rest))); break;
                case "wait": tick(Integer.parseInt(w[1])); break;
                case "stop": stop(); break;
                default: dispatch(consoleSender, line.trim());
            }
        } catch (RuntimeException e) {
            log("Could not run '" + line + "': " + e, null);
        }
        players.values().forEach(StandInPlayer::flushParticles);
    }

    public long getTicks() { return ticks; }

    /** Lets count ticks pass at once: each runs the sync tasks that are due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            for (Task task; (task = newTasks.poll()) != null; ) tasks.add(task);
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next > ticks) continue;
                if (task.period > 0) task.next += task.period; else tasks.remove(task);
                try {
                    task.run.run();
                } catch (Throwable e) {
                    log("[SEVERE] A task threw", e);
                }
            }
            players.values().forEach(StandInPlayer::flushParticles);
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // The returned id is not stored with the task, so here it names nothing, unlike Bukkit,
        // where it can cancel the task.
        newTasks.add(new Task(task, ticks + delay, period));
        return ++taskIds;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        newTasks.add(new Task(task, ticks, 0));
        return new BukkitTask() { };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                log("[SEVERE] An async task threw", e);
            }
        });
        return new BukkitTask() { };
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, unlike Bukkit, which also registers handlers that are
        // declared private or protected.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(new Registered(listener, method, handler.priority()));
            }
        }
    }

    /** Calls the handlers that take this event, from LOWEST to MONITOR priority. */
    @Override
    public void callEvent(Event event) {
        List<Registered> called = new ArrayList<>(listeners);
        called.sort(Comparator.comparing(registered -> registered.priority));
        for (Registered registered : called) {
            if (!registered.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                registered.method.invoke(registered.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                log("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + registered.listener.getClass().getName(), e.getCause());
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }

    /**
     * No player is ever removed from players, so this holds everyone who has joined, unlike
     * Bukkit, where it holds only players still online.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableCollection(players.values()); }
    @Override
    public BukkitScheduler getScheduler() { return this; }
    @Override
    public PluginManager getPluginManager() { return this; }
    @Override
    public ConsoleCommandSender getConsoleSender() { return consoleSender; }
    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @Override
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Any name makes a new empty world, unlike Bukkit, which returns null for a world that is not
     * loaded.
     */
    @Override
    public World getWorld(String name) { return worlds.computeIfAbsent(name, StandInWorld::new); }
    /**
     * This is a fixed string and does not report a real server version.
     */
    @Override
    public String getVersion() { return "StandIn (MC: 1.16.5)"; }
    @Override
    public String getName() { return "StandIn"; }
    @Override
    public boolean getOnlineMode() { return false; }

    private static class Registered {
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Registered(Listener listener, Method method, EventPriority priority) {
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }

    private static class Task {
        final Runnable run;
        long next;
        final long period;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }
}
