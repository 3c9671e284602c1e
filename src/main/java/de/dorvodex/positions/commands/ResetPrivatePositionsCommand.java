/*
 * Clears all private positions of the calling player by setting the whole private.<uuid> section
 * to null and saving. Other players' sections are untouched, and the console is refused because it
 * has no uuid.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetPrivatePositionsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Main.getData().set("private." + player.getUniqueId(), null);
            Main.saveData();
            player.sendMessage(Lang.RESET_PRIVATE);
        } else {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
        }
        return false;
    }
}
