/*
 * Teleports the calling player onto the highest block in their current column, but only if the
 * enable_top_cmd config flag is set; otherwise it tells them to enable it.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TopCommand implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
			return false;
		}
		Player p = (Player) sender;
		FileConfiguration cfg = Main.getPlugin().getConfig();
		// Read from the config on each call, so the flag's current loaded value applies; a missing
		// key yields false under Bukkit's default.
		boolean enabled = cfg.getBoolean("enable_top_cmd");
		
		if(enabled) {
		Location playerlocation = p.getLocation();
		Block highestblock = p.getWorld().getHighestBlockAt(playerlocation);
		
		Location teleport = highestblock.getLocation();
		// add changes the block location in place; the extra 1 puts the player's feet on top of
		// the block. The block location sits at the block's corner with zero yaw and pitch, so the
		// player's facing is reset.
		p.teleport(teleport.add(0, 1, 0));
		p.sendMessage("§8You have been §6teleported §8to the §6highest §8Location at this Position!");
		} else {
			p.sendMessage("§4Enable this §6Feature §8in the §6Config§8!");
		}
		// Both paths return false, which under Bukkit also makes the server show the command's
		// usage text.
		return false;
	}
}
