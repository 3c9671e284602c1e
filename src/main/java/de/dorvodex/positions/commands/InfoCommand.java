/*
 * Sends a fixed block of credit and support lines to any sender, console included, and always
 * returns true.
 */
package de.dorvodex.positions.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InfoCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("§6Hey §8thanks for looking at this §6Info.");
        sender.sendMessage("§6Plugin Developers: §8DevOne, DevTwo");
        sender.sendMessage("§6Discord Names: §8DevOne#0001, DevTwo#0002");
        sender.sendMessage("§6Support Discord: §8https://support.example/invite");
        sender.sendMessage("§4Thanks for downloading and using <3");

        return true;
    }
}
