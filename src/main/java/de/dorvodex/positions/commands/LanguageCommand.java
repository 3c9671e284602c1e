/*
 * Loads a language's texts into Lang and, only if loading succeeds, writes the code to config.yml
 * under the key language. Completion offers the codes en and de for the first argument.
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

/**
 * Switches the plugin's texts to another language and stores it in config.yml, so a restart keeps
 * it.
 */
public class LanguageCommand implements CommandExecutor, TabCompleter {

    public LanguageCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length >= 1) {
            // An unknown code leaves English loaded and config.yml unchanged.
            if (Lang.load(args[0])) {
                // Stored lowercased, so "/language DE" saves "de", the value read back after a
                // restart.
                Main.getPlugin().getConfig().set("language", args[0].toLowerCase());
                Main.getPlugin().saveConfig();
                // The confirmation is built from the lowercased code as well, so it matches what
                // was saved.
                sender.sendMessage("§8Language: §6" + args[0].toLowerCase());
            } else {
                sender.sendMessage(Lang.INVALID_LANGUAGE);
            }
        } else {
            sender.sendMessage(String.format(Lang.SYNTAX_ERROR, "language <en|de>"));
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> list = new ArrayList<>();
        if (args.length == 1) {
            list.addAll(Arrays.asList("en", "de"));
        }
        String arg = args[args.length - 1].toLowerCase();
        List<String> completions = new ArrayList<>();
        // Unlike the position commands, the candidates are not lowercased here; they are already
        // lowercase, so a typed "D" still matches "de" once the argument is lowercased.
        list.stream().filter(s -> s.startsWith(arg)).forEach(completions::add);
        return completions;
    }
}
