/*
 * Deletes every public position by setting the whole "public" section to null, saves the data file
 * and confirms to the sender, which may be any command sender, not only a player.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class ResetPositionsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration data = Main.getData();
        data.set("public", null);
        Main.saveData();
        sender.sendMessage(Lang.RESET_POSITION);
        return false;
    }
}
