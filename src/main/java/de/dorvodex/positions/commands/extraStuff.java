/*
 * Runs three subcommands chosen by the first argument: top teleports onto the highest block at the
 * player's column if the config allows it, heal restores health and food for the sender or a named
 * online player, and info prints fixed plugin details. Messages for heal come from config keys
 * heal_message and heal_error, and the top feature is gated by enable_top_cmd. Tab completion
 * offers the three subcommand names.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class extraStuff implements CommandExecutor, TabCompleter  {

         @Override
         public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
             if(sender instanceof Player){
                 Player player = (Player) sender;
                 if(args.length > 0){
                     // Subcommand names are matched case-sensitively with equals, so "Top" is not
                     // recognised, and an unknown word gets no reply.
                     if(args[0].equals("top")){
                         FileConfiguration config = Main.getPlugin().getConfig();
                         // getBoolean returns false when the key is missing, so the feature stays
                         // off unless the config sets it.
                         boolean enabled = config.getBoolean("enable_top_cmd");
                         if(enabled){
                             Location playerlocation = player.getLocation();
                             Block highestblock = player.getWorld().getHighestBlockAt(playerlocation);
                             Location teleport = highestblock.getLocation();
                             // A block's location is its lower corner, so adding 1 to y puts the
                             // player on top of it. For example, highest block y=63 gives y=64.
                             player.teleport(teleport.add(0, 1, 0));
                             player.sendMessage("§8You have been §6teleported §8to the §6highest §8Location at this Position!");
                         }
                         else{
                             player.sendMessage("§4Enable this §6Feature §8in the §6Config§8!");
                         }
                     }
                     else if(args[0].equals("heal")){
                         if(args.length == 1){
                             // The cast drops the fraction, so 19.5 health reads as 19 and counts
                             // as not full.
                             int health = (int) player.getHealth();
                             int food = player.getFoodLevel();
                             // All of the first three branches set both health and food to 20 and
                             // send heal_message. Only when both read exactly 20 is heal_error
                             // sent instead.
                             if(health != 20 && food != 20){
                             player.setHealth(20);
                             player.setFoodLevel(20);
                             FileConfiguration config = Main.getPlugin().getConfig();
                             // The %player% placeholder gets a fixed phrase for self-healing and
                             // the target's name otherwise.
                             String message = config.getString("heal_message").replace("%player%", "dich selbst");
                             player.sendMessage(message);
                             }
                             else if(health != 20){
                                 player.setHealth(20);
                                 player.setFoodLevel(20);
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 String message = config.getString("heal_message").replace("%player%", "dich selbst");
                                 player.sendMessage(message);
                             }
                             else if(food != 20){
                                 player.setHealth(20);
                                 player.setFoodLevel(20);
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 String message = config.getString("heal_message").replace("%player%", "dich selbst");
                                 player.sendMessage(message);
                             }
                             else{
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 player.sendMessage(config.getString("heal_error"));
                             }
                         }
                         else{
                             // A second argument heals that online player. Any arguments after the
                             // second are ignored.
                             Player target = Bukkit.getPlayerExact(args[1]);
                             if(target == null){
                                 player.sendMessage(Lang.UNKNOWN_PLAYER);
                                 return false;
                             }
                             int health = (int) target.getHealth();
                             int food = target.getFoodLevel();
                             if(health != 20 && food != 20){
                                 target.setHealth(20);
                                 target.setFoodLevel(20);
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 String message = config.getString("heal_message").replace("%player%", target.getName());
                                 // The confirmation goes to the command sender, not the healed
                                 // player.
                                 player.sendMessage(message);
                             }
                             else if(health != 20){
                                 target.setHealth(20);
                                 target.setFoodLevel(20);
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 String message = config.getString("heal_message").replace("%player%", target.getName());
                                 player.sendMessage(message);
                             }
                             else if(food != 20){
                                 target.setHealth(20);
                                 target.setFoodLevel(20);
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 String message = config.getString("heal_message").replace("%player%", target.getName());
                                 player.sendMessage(message);
                             }
                             else{
                                 FileConfiguration config = Main.getPlugin().getConfig();
                                 player.sendMessage(config.getString("heal_error"));
                             }
                         }

                     }
                    else if(args[0].equals("info")){
                        player.sendMessage("§6Hey §8thanks for looking at this §6Info.");
                        player.sendMessage("§6Plugin Developers: §8DevAlpha, DevBeta");
                        player.sendMessage("§6Discord Names: §8DevAlpha#0001, DevBeta#0002");
                        player.sendMessage("§6Support Discord: §8https://support.example/invite");
                        player.sendMessage("§4Thanks for downloading and using <3");

                    }
                 }
                 else{
                     // With no subcommand, the player is only asked for more arguments.
                     player.sendMessage("Pls give more arguments!");
                 }
             }
             return false;
         }

         @Override
         public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
             if(sender instanceof Player){
                 List<String> list = new ArrayList<>();
                 // Suggestions exist only for the first argument, so "heal" offers no player names
                 // for its second one.
                 if(args.length == 1){
                     list.add("top");
                     list.add("info");
                     list.add("heal");

                 }
                 // Filtering is a case-insensitive prefix match, so "H" offers "heal".
                 String arg = args[args.length - 1].toLowerCase();
                 List<String> completions = new ArrayList<>();
                 list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
                 return completions;
             }
             return null;
         }
}
