/*
 * Manages named positions shared by a team, kept under teams.<team>.positions in the data file. A
 * player belongs to every team whose "players" list contains their UUID string. The command scans
 * all teams: in the first matching team that lacks the given name, it saves the player's current
 * location there and stops. Where the name exists, it reports the position. Tab completion offers
 * the positions of the first matching team only.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeamPosCommand implements CommandExecutor, TabCompleter {

    public TeamPosCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get a notice, and true is returned so no usage text
        // follows.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
            return true;
        }
        Player player = (Player) sender;
        if (args.length != 0) {
            FileConfiguration data = Main.getData();
            for (String team : data.getConfigurationSection("teams").getKeys(false)) {
                // UUIDs are compared as strings, so the list must hold them in UUID.toString()
                // form.
                if (data.getStringList("teams." + team + ".players").contains(player.getUniqueId().toString())) {
                    // A null value at the path means the position is absent and will be created.
                    // Any non-null value is treated as an existing position.
                    Object check = data.get("teams." + team + ".positions." + args[0]);
                    if (check == null) {
                        Location location = player.getLocation();
                        Main.setLocation(Main.getData(), "teams." + team + ".positions." + args[0], location);
                        Main.saveData();
                        player.sendMessage("...");
                        // Returning right after the first save means a player in several teams
                        // creates the position only in the first team, in key order, that lacks
                        // it.
                        return true;
                    } else {
                        Location pos = Main.getLocation(data, "teams." + team + ".positions." + args[0], player);
                        Location now = player.getLocation();
                        if (pos.getWorld().equals(now.getWorld())) {
                            // The distance is printed as the raw double, not rounded, for example
                            // 12.649110640673518. The world check before it avoids
                            // Location.distance throwing across worlds.
                            player.sendMessage("§8The location §6" + args[0] + " §8is at §6" + pos.getBlockX() + " " + pos.getBlockY() + " " + pos.getBlockZ() + " §8=> §6" + now.distance(pos) + " §8Blocks from your Location!");
                        } else {
                            player.sendMessage("§8This §6Position §8is in the world §6" + pos.getWorld().getName() + " §8not in §6" + now.getWorld().getName());
                        }
                    }

                }
            }
        } else {
            // With no arguments, only a short fixed text is sent. A player in no team gets no
            // reply at all when a name is given.
            player.sendMessage("...");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            if (args.length == 1) {
                FileConfiguration data = Main.getData();
                for (String team : data.getConfigurationSection("teams").getKeys(false)) {
                    if (data.getStringList("teams." + team + ".players").contains(((Player) sender).getUniqueId().toString())) {
                        String section = "teams." + team + ".positions";
                        if (data.isConfigurationSection(section)) {
                            list.addAll(data.getConfigurationSection(section).getKeys(false));
                        }
                        // break stops at the first team containing the player, so positions of any
                        // other teams are not offered.
                        break;
                    }
                }
            }
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }
}
