/*
 * Restores a player's health and food level to 20 and reports the result using message texts from
 * the plugin config. With no arguments the sender heals themselves; with one name the named online
 * player is healed instead, while all feedback goes to the sender. Only players may run it: the
 * console gets a fixed rejection text. Every path returns true.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HealCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(args.length == 0) {
				// The cast truncates fractional health, so 19.5 becomes 19 and counts as not full,
				// while only a value of at least 20 but below 21 reads as 20.
				int ph = (int) p.getHealth();
                int pf = p.getFoodLevel();
                    // The three healing branches act alike; together they fire whenever health or
                    // food differs from 20, so the error text is reached only when both equal 20.
                    if(ph != 20 && pf != 20) {
                    	p.setHealth(20);
                        p.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        // For a self-heal the %player% placeholder is filled with a fixed phrase
                        // rather than the sender's name.
                        String healmessage = cfg.getString("heal_message").replace("%player%", "dich selbst");
                        p.sendMessage(healmessage);
                    } else if (ph != 20) {           	
                        p.setHealth(20);
                        p.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String healmessage = cfg.getString("heal_message").replace("%player%", "dich selbst");
                        p.sendMessage(healmessage);
                    } else if (pf != 20) {
                        p.setHealth(20);
                        p.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String healmessage = cfg.getString("heal_message").replace("%player%", "dich selbst");
                        p.sendMessage(healmessage);
                    } else {
                        // Sent when nothing needed restoring, i.e. truncated health and food are
                        // both exactly 20.
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String errormsg = cfg.getString("heal_error");
                        p.sendMessage(errormsg);
                    }
			} else { 
				// Only the first argument is used and must match an online player's name exactly;
				// further arguments are ignored.
				Player ptarget = Bukkit.getPlayerExact(args[0]);
				if (ptarget == null) {
					p.sendMessage(Lang.UNKNOWN_PLAYER);
					// Returning early keeps the lookups below from running on a missing target.
					return true;
				}
                int ph = (int) ptarget.getHealth();
                int pf = ptarget.getFoodLevel();
                    if(ph != 20 && pf != 20) {
                    	ptarget.setHealth(20);
                        ptarget.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String healmessage = cfg.getString("heal_message").replace("%player%", ptarget.getName());
                        // The confirmation goes to the sender with the target's name substituted;
                        // the healed target gets no message.
                        p.sendMessage(healmessage);
                    } else if (ph != 20) {           	
                    	ptarget.setHealth(20);
                    	ptarget.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String healmessage = cfg.getString("heal_message").replace("%player%", ptarget.getName());
                        p.sendMessage(healmessage);
                    } else if (pf != 20) {
                    	ptarget.setHealth(20);
                    	ptarget.setFoodLevel(20);
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String healmessage = cfg.getString("heal_message").replace("%player%", ptarget.getName());
                        p.sendMessage(healmessage);
                    } else {
                        FileConfiguration cfg = Main.getPlugin().getConfig();
                        String errormsg = cfg.getString("heal_error");
                        p.sendMessage(errormsg);
                    }
			}
		} else {
			sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
		}
		return true;
	}
}
