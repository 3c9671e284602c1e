/*
 * Creates and queries public positions. With a name, it either stores the player's current
 * location under public.<name> and saves the data file, or, if the name exists, reports its
 * coordinates and rounded distance, or its world when that differs from the player's. Without
 * arguments it lists all public positions sorted ignoring case. A config switch can restrict the
 * command to players holding a permission.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PositionCommand implements CommandExecutor, TabCompleter {

    public PositionCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            // The permission is checked only when permission_for_pos_command is true; otherwise
            // any player may use the command.
            if (Main.getPlugin().getConfig().getBoolean("permission_for_pos_command")) {
                if (!player.hasPermission("position.pos.allow")) {
                    player.sendMessage("You dont have permissions for that command! You need `position.pos.allow` or ebale this in the config!");
                    return false;
                }
            }

            String section = "public.";

            FileConfiguration data = Main.getData();
            if (args.length >= 1) {
                // A null lookup means the name is free, so the raw args[0] becomes the new key; an
                // existing name is shown by its resolved spelling.
                String position = Main.getPositionName(section, args[0]);
                Location playerLocation = player.getLocation();
                    if (position == null) {
                        Main.setLocation(data, section + args[0], playerLocation);
                        Main.saveData();
                        player.sendMessage(String.format(Lang.CREATED_POS, args[0]));
                    } else {
                        // The world check comes before the distance, because Location.distance
                        // refuses two different worlds.
                        Location location = Main.getLocation(data, section + position, player);
                        World playerworld = player.getWorld();
                        if (location.getWorld().equals(playerworld)) {
                            // Math.round of the 3D distance, so 99.5 becomes 100.
                            player.sendMessage(Main.getPositionMessage(false, position, location.getBlockX(), location.getBlockY(), location.getBlockZ(), Math.round(location.distance(playerLocation))));
                        } else {
                            player.sendMessage("§8This §6Position §8is in the world §6" + location.getWorld().getName() + " §8not in §6" + playerworld.getName());
                        }
                    }
            } else {
            if (data.isConfigurationSection(section)) {
                // Only the top-level keys under public are listed, each being one position name.
                List<String> positions = new ArrayList<>(data.getConfigurationSection(section).getKeys(false));
                if (!positions.isEmpty()) {
                    player.sendMessage(Lang.EXISTING_POSITIONS);
                    // compareToIgnoreCase puts 'bar', 'Farm', 'home' in that order regardless of
                    // capitals.
                    positions.stream().sorted(String::compareToIgnoreCase).forEach(position -> player.sendMessage("§6- " + position));
                } else {
                    player.sendMessage(Lang.NO_POSITIONS);
                }
            } else {
                player.sendMessage(Lang.NO_POSITIONS);
            }
        }
        }
        // Returns true on every path, so Bukkit never shows the usage text for this command.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            // Only the first argument is completed; later arguments get an empty list.
            if (args.length == 1 && Main.getData().isConfigurationSection("public")) {
                list.addAll(Main.getData().getConfigurationSection("public").getKeys(false));
            }
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }
}
