/*
 * Lets a player save, look up and list named positions stored under their own UUID in the plugin's
 * data file. With a name, an unknown name saves the player's current location under it, and a
 * known name reports its coordinates and rounded distance, or its world when that differs. With no
 * arguments it lists the player's names. Non-player senders get no reply.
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

public class PrivatePositionCommand implements CommandExecutor, TabCompleter {

    public PrivatePositionCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // The trailing dot lets a position name be appended directly to form a full data path
            // such as private.<uuid>.home.
            String section = "private." + player.getUniqueId() + ".";
            FileConfiguration data = Main.getData();
            if (args.length >= 1) {
                // A null result is treated as "no such position". Otherwise the returned key, not
                // args[0], is used for the lookup and the message.
                String position = Main.getPositionName(section, args[0]);
                Location playerLocation = player.getLocation();
                if (position == null) {
                    Main.setLocation(data, section + args[0], playerLocation);
                    Main.saveData();
                    player.sendMessage(String.format(Lang.CREATED_PRIVATE_POS, args[0]));
                } else {
                    Location location = Main.getLocation(data, section + position, player);
                    // Location.distance throws for locations in different worlds, so the worlds
                    // are compared before any distance is computed.
                    if (location.getWorld().equals(player.getWorld())) {
                        // Math.round turns a distance such as 12.6 blocks into 13.
                        player.sendMessage(Main.getPositionMessage(true, position, location.getBlockX(), location.getBlockY(), location.getBlockZ(), Math.round(location.distance(playerLocation))));
                    } else {
                        player.sendMessage("§8This §6Position §8is in the world §6" + location.getWorld().getName() + " §8not in §6" + player.getWorld().getName());
                    }
                }
            } else {
                if (data.isConfigurationSection(section)) {
                    // getKeys(false) reads only the direct children, so each key is one position
                    // name.
                    List<String> positions = new ArrayList<>(data.getConfigurationSection(section).getKeys(false));
                    if (!positions.isEmpty()) {
                        player.sendMessage(Lang.EXISTING_PRIVATE_POSITIONS);
                        // Names are sorted ignoring case, so "base", "Farm" and "mine" are listed
                        // in that order.
                        positions.stream().sorted(String::compareToIgnoreCase).forEach(position -> player.sendMessage("§6- " + position));
                        // Returning here skips the NO_PRIVATE_POSITIONS message below, which is
                        // reached both when the section is missing and when it has no keys.
                        return false;
                    }
                }
                player.sendMessage(Lang.NO_PRIVATE_POSITIONS);
            }
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            if (args.length == 1) {
                String section = "private." + ((Player) sender).getUniqueId();
                if (Main.getData().isConfigurationSection(section))
                    list.addAll(Main.getData().getConfigurationSection(section).getKeys(false));
            }

            // Matching is a case-insensitive prefix test, so "ba" offers "Base". For any argument
            // after the first, the list stays empty and nothing is offered.
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }
}
