/*
 * Holds one pin per player, keyed by Player, and redraws its action-bar line from run(), which
 * re-reads the pinned location from the data file each time. The command sets or clears the pin.
 * When path.auto_enable_when_pin is on, pinning also puts a path into PathCommand's shared map
 * under the same timestamp, and unpinning removes every path entry with that timestamp and resends
 * its real beacon blocks.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Shows the distance to a pinned position in the action bar every 10 ticks. The pin is removed on
 * arrival, when the worlds differ or when the position is deleted.
 */
public class PinCommand implements CommandExecutor, TabCompleter, Runnable {

    /**
     * A ConcurrentHashMap lets run() remove entries while forEach is still walking the map.
     */
    private ConcurrentHashMap<Player, PinValues> players;

    public PinCommand(PluginCommand command) {
        players = new ConcurrentHashMap<>();
        command.setExecutor(this);
        command.setTabCompleter(this);
        // The task is this object's run(): first after 10 ticks, then every 10.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), this, 10L, 10L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 0) {
                // No arguments unpins; the removed value is needed to find the matching path.
                PinValues values = players.remove(player);
                if (values != null) {
                    player.sendMessage(Lang.PIN_DISABLED);
                    // Path entries are matched by timestamp, not by player, so a path started with
                    // the path command carries its own timestamp and normally keeps running.
                    Iterator<PathCommand.PathValues> iterator = PathCommand.players.values().iterator();
                    while (iterator.hasNext()) {
                        PathCommand.PathValues pathValues = iterator.next();
                        if (pathValues.timestamp == values.timestamp) {
                            iterator.remove();
                            if (pathValues.lastBeaconLoc != null) {
                                PathCommand.sendRealBlocks(player, pathValues.lastBeaconLoc);
                            }
                        }
                    }
                } else {
                    player.sendMessage(Lang.PROVIDE_POSITION);
                }
            } else {
                String section;
                // Chooses the section the same way as PathCommand: public by default, or
                // private.<uuid>. for private.
                if (args.length == 1 || args[1].equalsIgnoreCase("public")) {
                    section = "public.";
                } else if (args[1].equalsIgnoreCase("private")) {
                    section = "private." + player.getUniqueId() + ".";
                } else {
                    player.sendMessage(String.format(Lang.SYNTAX_ERROR, "pin <Pos> [public|private]"));
                    return false;
                }
                String position = Main.getPositionName(section, args[0]);
                if (position != null) {
                    long timestamp;
                    // With auto-enable on, the pin takes the new path's timestamp so the two can
                    // be stopped together; otherwise it gets a fresh one. Any earlier path of this
                    // player is replaced and its beacon restored.
                    if (Main.getPlugin().getConfig().getBoolean("path.auto_enable_when_pin")) {
                        PathCommand.PathValues values = new PathCommand.PathValues(position, section + position, true);
                        PathCommand.PathValues old = PathCommand.players.put(player, values);
                        timestamp = values.timestamp;
                        if (old != null && old.lastBeaconLoc != null) {
                            PathCommand.sendRealBlocks(player, old.lastBeaconLoc);
                        }
                    } else {
                        timestamp = System.currentTimeMillis();
                    }
                    // A new pin replaces any existing pin of the same player without a message.
                    players.put(player, new PinValues(position, section + position, timestamp));
                    player.sendMessage(String.format(Lang.PIN_ENABLED, position));
                } else {
                    player.sendMessage(String.format(Lang.POSITION_NOT_FOUND, "pin"));
                }
            }
        } else {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            if (args.length == 1) {
                if (Main.getData().isConfigurationSection("public")) {
                    list.addAll(Main.getData().getConfigurationSection("public").getKeys(false));
                }

                String section = "private." + ((Player) sender).getUniqueId();
                if (Main.getData().isConfigurationSection(section)) {
                    list.addAll(Main.getData().getConfigurationSection(section).getKeys(false));
                }
            }
            if (args.length == 2) {
                list.addAll(Arrays.asList("public", "private"));
            }
            // Completion matches PathCommand: position names for the first argument, the section
            // words for the second, kept by a case-insensitive prefix test.
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }

    @Override
    public void run() {
        this.players.forEach((player, values) -> {
            Location playerLoc = player.getLocation();
            // The location is looked up again on each run, so a moved or deleted position is seen
            // within 10 ticks.
            Location target = Main.getLocation(Main.getData(), values.configPath, player);
            // A pin whose position was deleted after pinning ends here.
            if (target == null) {
                this.players.remove(player);
                return;
            }
            if (target.getWorld().equals(player.getWorld())) {
                // Unlike PathCommand this is the full 3D distance, and the int cast truncates, so
                // 14.9 blocks is shown as 14.
                double distance = target.distance(playerLoc);
                if (distance < 2D) {
                    this.players.remove(player);
                    player.sendMessage(String.format(Lang.PIN_REACHED, values.position));
                    return;
                }
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        new TextComponent("§4X Y Z §2=> §4 " + target.getBlockX() + " " + target.getBlockY() +
                                " " + target.getBlockZ()  + "§4 => §2 " + (int)distance + " §4Blocks!"));
            } else {
                this.players.remove(player);
                player.sendMessage(Lang.POSITION_IN_ANOTHER_WORLD);
            }
        });
    }

    /**
     * One pin: the resolved name for messages, the full data key to re-read the location, and the
     * timestamp shared with its path.
     */
    private static class PinValues {
        String position;
        String configPath;
        long timestamp;

        public PinValues(String position, String configPath, long timestamp) {
            this.position = position;
            this.configPath = configPath;
            this.timestamp = timestamp;
        }
    }
}
