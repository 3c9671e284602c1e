package de.dorvodex.positions.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The sender is cast without a type check, so running this from the console fails with a
        // ClassCastException.
        Player p = (Player) sender;

        p.sendMessage("§6Hey §8thanks for looking at this §6Info.");
        p.sendMessage("§6Plugin Developers: §8DevOne, DevTwo");
        p.sendMessage("§6Discord Names: §8DevOne#0001, DevTwo#0002");
        p.sendMessage("§6Support Discord: §8https://support.example/invite");
        p.sendMessage("§4Thanks for downloading and using <3");

        // A return of false has Bukkit print the usage text after these lines.
        return false;
    }
}
