/*
 * Answers the version command by asking an UpdateChecker, built from the plugin and the number
 * 88323, for a version string and comparing it with the plugin description's version through
 * Versions.shouldBeUpdated; the callback handed to getVersion sends either the update notice or
 * the up-to-date message.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Main;
import de.dorvodex.positions.UpdateChecker;
import de.dorvodex.positions.Versions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CheckVersionCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    	
        // The reply comes only from this callback. onCommand itself sends nothing and always
        // returns true.
        new UpdateChecker(Main.getPlugin(), 88323).getVersion(version -> {
            if (Versions.shouldBeUpdated(Main.getPlugin().getDescription().getVersion(), version)) {
                sender.sendMessage("§4There is a new update available for this plugin. -->§6 https://www.spigotmc.org/resources/ultimate-positions-pin-positions-over-your-hotbar.88323/. §4Please update to fix bugs and use new features!");
            } else {
                sender.sendMessage("§6This Plugin is on Version §8" + Main.getPlugin().getDescription().getVersion() + " §6and up to Date!");
            }
        });

        return true;
    }
}
