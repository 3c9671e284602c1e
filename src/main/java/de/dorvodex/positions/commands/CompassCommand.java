/*
 * Gives a player a compass named after a public position and points the player's compass target at
 * it, the location being read from the data file under public.<name>. With no argument or an
 * unknown name, nothing is given and no message is sent. Hotbar slot 0 is tried first, then the
 * first empty slot of the whole inventory, and the target is set even when no compass could be
 * placed. Every path returns false.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CompassCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
            return false;
        }
        Player player = (Player) sender;

        FileConfiguration data = Main.getData();

        if (args.length != 0) {
            Location location = Main.getLocation(data, "public." + args[0], player);
            if (location != null) {

                // getItem gives null for an empty slot, and only that case puts the compass into
                // hotbar slot 0.
                ItemStack slot = player.getInventory().getItem(0);

                if (slot == null) {
                    ItemStack item = new ItemStack(Material.COMPASS);
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.YELLOW + args[0]);
                    item.setItemMeta(meta);
                    player.getInventory().setItem(0, item);
                    player.sendMessage("§8I added the compass in your §6Hotbar §8slot 1");
                    player.setCompassTarget(location);
                    player.sendMessage("§8Your Compass is now §6configured §8to the position §6" + args[0]);
                } else {
                    // Indices 0 to 8 are the hotbar and larger ones are the main inventory; the
                    // branches below word the message by that range.
                    int freeslot = player.getInventory().firstEmpty();
                    ItemStack item = new ItemStack(Material.COMPASS);
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.YELLOW + args[0]);
                    item.setItemMeta(meta);
                    // firstEmpty() returns -1 when the inventory is full
                    if (freeslot != -1) {
                        player.getInventory().setItem(freeslot, item);
                    }

                    if (freeslot > 8) {
                        player.sendMessage("§8I added the §6compass §8in your §6Inventory!");
                        // The compass target belongs to the player, not to the item, so every
                        // branch sets it, including the one for a full inventory.
                        player.setCompassTarget(location);
                        player.sendMessage("§8Your Compass is now §6configured §8to the position §6" + args[0]);
                    } else if (freeslot == -1) {
                        player.sendMessage("§4Your Inventory is full so i cannot give you this compass!");
                        player.setCompassTarget(location);
                        player.sendMessage("§8Your Compass is now §6configured §8to the position §6" + args[0]);

                    } else {
                        // Turns the 0-based index into the 1-based slot the player sees, so index
                        // 3 is reported as slot 4.
                        int slots = freeslot + 1;
                        player.sendMessage("§8I added the compass in your §6Hotbar §8slot " + slots);
                        player.setCompassTarget(location);
                        player.sendMessage("§8Your Compass is now §6configured §8to the position §6" + args[0]);

                    }
                }
            }
        }

        return false;
    }
}
