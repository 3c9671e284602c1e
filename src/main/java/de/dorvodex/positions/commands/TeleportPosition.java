/*
 * Teleports a player to a stored position, looked up in the public section or in the player's own
 * private section. The optional second argument picks the section and defaults to public. The name
 * is resolved through Main.getPositionName, and Main.getLocation builds the target from the data
 * store under the resolved path. Completion offers public and private names together for the first
 * argument and the two section words for the second.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Teleports the player to a public position, or to one of the player's private positions.
 */
public class TeleportPosition implements CommandExecutor, TabCompleter {

    public TeleportPosition(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 0) {
                player.sendMessage(Lang.PROVIDE_POSITION);
                return false;
            }
            String section;
            // With one argument the public section is used, so "/teleportpos den" finds nothing
            // when den is only private; "private" has to be given.
            if (args.length == 1 || args[1].equalsIgnoreCase("public")) {
                section = "public.";
            } else if (args[1].equalsIgnoreCase("private")) {
                section = "private." + player.getUniqueId() + ".";
            } else {
                player.sendMessage(String.format(Lang.SYNTAX_ERROR, "teleportpos <Pos> [public|private]"));
                return false;
            }
            // The resolved key, not the typed one, builds the path, so "/teleportpos HOME" reaches
            // the stored home.
            String position = Main.getPositionName(section, args[0]);
            if (position != null) {
                player.teleport(Main.getLocation(Main.getData(), section + position, player));
            } else {
                player.sendMessage(String.format(Lang.POSITION_NOT_FOUND, "teleportpos"));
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
            // Public names come first, then the player's private ones: with home, hub, spawn
            // public and den private, an empty first argument yields home, hub, spawn, den.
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
            // The last argument is the one being typed; for "/teleportpos home pr" it is "pr",
            // which leaves only private.
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }
}
