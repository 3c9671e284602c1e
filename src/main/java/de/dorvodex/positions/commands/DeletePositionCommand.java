/*
 * Registers itself as executor and tab completer for the command it is given, then removes a
 * public position from the shared data store and saves the store at once. The typed name goes
 * through Main.getPositionName with the "public." prefix, so the stored key, in its own case, is
 * the one removed and named in the reply.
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

/**
 * Deletes a public position, matched without regard to case.
 */
public class DeletePositionCommand implements CommandExecutor, TabCompleter {

    public DeletePositionCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length >= 1) {
            String position = Main.getPositionName("public.", args[0]);
            if (position != null) {
                // Setting the path to null drops the whole subsection of that position,
                // coordinates and world alike; saveData follows so a restart does not bring it
                // back.
                Main.getData().set("public." + position, null);
                Main.saveData();
                sender.sendMessage(String.format(Lang.DELETED_POS, position));
            } else {
                sender.sendMessage(Lang.NO_POS_NAMED_LIKE_THIS);
            }
        } else {
            sender.sendMessage(String.format(Lang.SYNTAX_ERROR, "delpos <Pos>"));
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> list = new ArrayList<>();
        // Names are offered only for the first argument; for any later one the list stays empty.
        if (args.length == 1 && Main.getData().isConfigurationSection("public")) {
            list.addAll(Main.getData().getConfigurationSection("public").getKeys(false));
        }
        String arg = args[args.length - 1].toLowerCase();
        List<String> completions = new ArrayList<>();
        // Both sides are lowercased, so "/delpos S" offers "spawn".
        list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
        return completions;
    }
}
