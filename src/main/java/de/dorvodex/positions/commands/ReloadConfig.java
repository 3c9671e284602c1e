package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Reads config.yml from disk again, so changes made to the file take effect without a restart.
 */
public class ReloadConfig implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Replaces the in-memory config with the file on disk; values changed at runtime but not
        // yet saved are lost.
        Main.getPlugin().reloadConfig();
        sender.sendMessage(Lang.RELOAD_CONFIG);
        return false;
    }
}
