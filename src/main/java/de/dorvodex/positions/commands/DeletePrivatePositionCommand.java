/*
 * Removes one private position of the calling player and offers that player's own names for
 * completion. Private positions sit under private.<uuid>. in the data store, so a player only ever
 * sees or deletes keys in the section named by their own uuid. The console is refused because it
 * has no uuid.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Deletes one of the player's own private positions, matched without regard to case.
 */
public class DeletePrivatePositionCommand implements CommandExecutor, TabCompleter {

    public DeletePrivatePositionCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length >= 1) {
                // The trailing dot lets the resolved key be appended directly, giving a path such
                // as private.<uuid>.den.
                String section = "private." + player.getUniqueId() + ".";
                String position = Main.getPositionName(section, args[0]);
                if (position != null) {
                    // Only this one key is cleared; the player's other private positions stay, so
                    // deleting den leaves cave in place.
                    Main.getData().set(section + position, null);
                    Main.saveData();
                    player.sendMessage(String.format(Lang.DELETED_PRIVATE, position));
                } else {
                    player.sendMessage(Lang.NO_PRIVATE_POS_NAMED_LIKE_THIS);
                }
            } else {
                player.sendMessage(String.format(Lang.SYNTAX_ERROR, "privatedel <Pos>"));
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
                // No trailing dot here, because the path names the section itself rather than a
                // key inside it.
                String section = "private." + ((Player) sender).getUniqueId();
                // A player who never saved a private position has no such section, and this check
                // keeps getConfigurationSection from being asked for it.
                if (Main.getData().isConfigurationSection(section))
                    list.addAll(Main.getData().getConfigurationSection(section).getKeys(false));
            }

            // Both sides are lowercased, so typing "D" still offers "den".
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        // For a non-player sender, null hands completion back to Bukkit's default.
        return null;
    }
}
