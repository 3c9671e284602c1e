/*
 * Tells a player where they last died, but only if the DeathCoords switch in the plugin config is
 * on. The death location is read from the plugin config under deathcoords.<uuid>, not from the
 * data file. In the same world the reply adds the rounded straight-line distance; in another world
 * it names that world instead, because Location.distance refuses two different worlds.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DeathCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        FileConfiguration config = Main.getPlugin().getConfig();
        // The switch is read before the sender check, but non-players are refused either way.
        boolean enabled = config.getBoolean("DeathCoords");

        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
            return false;
        }
        Player player = (Player) sender;

        if(enabled) {
            Location playerlocation = player.getLocation();
            Location deathcoords = Main.getLocation(config, "deathcoords." + player.getUniqueId(), player);
            if (deathcoords == null) {
                player.sendMessage("§4You didn't died yet!");
            } else if (!deathcoords.getWorld().equals(playerlocation.getWorld())) {
                player.sendMessage("§6Your last Death was at §8=> §6" + deathcoords.getBlockX() + " " + deathcoords.getBlockY() + " " + deathcoords.getBlockZ() + " §8in the world §6" + deathcoords.getWorld().getName());
            } else {
                // Math.round of the 3D distance, so 12.5 blocks is shown as 13.
                player.sendMessage("§6Your last Death was at §8=> §6" + deathcoords.getBlockX() + " " + deathcoords.getBlockY() + " " + deathcoords.getBlockZ() + "§8=> §6" + Math.round(playerlocation.distance(deathcoords)) + " §8Blocks away!");
            }
        } else {
                player.sendMessage(Lang.DEATH_ERROR);
        }

        return false;
    }
}
