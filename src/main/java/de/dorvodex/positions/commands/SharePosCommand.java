/*
 * Lets a player send another online player either their current location or one of their saved
 * private positions, and lets the receiver store it as a private position of their own. onCommand
 * files each share in sharedLocations under a random id and sends a clickable line that runs the
 * save command with that id. onCommandPreprocess intercepts that command. It either saves at once
 * or marks the entry so that onChat takes the receiver's next chat word as the name. Entries are
 * removed only when a save succeeds.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class SharePosCommand implements CommandExecutor, TabCompleter, Listener {

    /**
     * The trailing space separates the command from the numeric id that follows it, and the prefix
     * test in onCommandPreprocess relies on it.
     */
    private static final String SAVE_COMMAND = "/savesharedpos ";

    /**
     * Concurrent map, because onChat reads it on the chat thread.
     */
    private Map<Integer, SharedLocation> sharedLocations = new ConcurrentHashMap<>();

    public SharePosCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
        // Besides handling the command, the object listens for the save command and chat, so
        // Main.getPlugin() must already be available when this constructor runs.
        Bukkit.getPluginManager().registerEvents(this, Main.getPlugin());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length >= 1) {
                // getPlayerExact needs the full, exact name of an online player. A null result
                // covers both unknown and offline names.
                Player target = Bukkit.getPlayerExact(args[0]);
                if (target != null) {
                    if (!player.equals(target)) {
                        boolean playerPosition = true;
                        String name = null;
                        Location loc;
                        if (args.length >= 2) {
                            playerPosition = false;
                            String section = "private." + player.getUniqueId() + ".";
                            // With a second argument, a saved private position is shared and its
                            // name travels with the share. Without one, name stays null and the
                            // sender's current location is used.
                            String position = Main.getPositionName(section, args[1]);
                            if (position == null) {
                                player.sendMessage(Lang.NO_PRIVATE_POS_NAMED_LIKE_THIS);
                                return false;
                            }
                            loc = Main.getLocation(Main.getData(), section + position, player);
                            name = position;
                        } else {
                            loc = player.getLocation();
                        }

                        Random random = new Random();
                        int id;
                        do {
                            // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the id is
                            // never negative and parses back with Integer.parseInt. The loop draws
                            // again while the id is still held by a pending share.
                            id = random.nextInt(Integer.MAX_VALUE);
                        } while (sharedLocations.containsKey(id));

                        player.sendMessage(playerPosition ? String.format(Lang.SHARED_LOCATION, target.getName()) : String.format(Lang.SHARED_POSITION, name, target.getName()));

                        // The Lang text is split on "|" and needs at least two separators, giving
                        // three parts. For "A|here|B", only "here" carries the click event.
                        String[] message = (playerPosition ? String.format(Lang.RECEIVED_LOCATION, player.getName()) : String.format(Lang.RECEIVED_POSITION, player.getName(), name)).split("\\|");
                        ClickEvent clickEvent = new ClickEvent(ClickEvent.Action.RUN_COMMAND, SAVE_COMMAND + id);
                        // append copies the previous part's formatting, including the click event.
                        // reset() clears it from the third part, so only the middle part stays
                        // clickable.
                        BaseComponent[] clickableMessage = new ComponentBuilder(message[0]).append(message[1]).event(clickEvent).append(message[2]).reset().create();

                        target.spigot().sendMessage(clickableMessage);
                        if (loc.getWorld().equals(target.getWorld())) {
                            // The distance is measured from the receiver's own location, and only
                            // within the same world, because Location.distance throws across
                            // worlds.
                            target.sendMessage(Main.getPositionMessage(false, playerPosition ? player.getName() : name, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), Math.round(loc.distance(target.getLocation()))));
                        } else {
                            target.sendMessage("§8This §6Position §8is in the world §6" + loc.getWorld().getName() + " §8not in §6" + target.getWorld().getName());
                        }

                        // The entry stores the receiver, not the sender, because only the receiver
                        // may redeem the id later.
                        sharedLocations.put(id, new SharedLocation(target, loc, name));
                    } else {
                        player.sendMessage(Lang.SELF_PLAYER);
                    }
                } else {
                    player.sendMessage(Lang.UNKNOWN_PLAYER);
                }
            } else {
                player.sendMessage(String.format(Lang.SYNTAX_ERROR, "sharepos <Player> [Position]"));
            }
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            if (args.length == 1)
                list.addAll(Bukkit.getOnlinePlayers().stream().filter(player -> !sender.equals(player)).map(OfflinePlayer::getName).collect(Collectors.toList()));
            if (args.length == 2) {
                String section = "private." + ((Player) sender).getUniqueId();
                if (Main.getData().isConfigurationSection(section))
                    list.addAll(Main.getData().getConfigurationSection(section).getKeys(false));
            }

            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
        String message = e.getMessage();
        if (message.startsWith(SAVE_COMMAND)) {
            try {
                Player player = e.getPlayer();
                // A suffix that is not a number throws NumberFormatException before the event is
                // cancelled, so the command passes on unhandled. Any numeric id cancels the event,
                // even one that is unknown or addressed to someone else.
                int id = Integer.parseInt(message.substring(SAVE_COMMAND.length()));
                SharedLocation loc = sharedLocations.get(id);
                e.setCancelled(true);
                if (loc != null && loc.player.equals(player)) {
                    // only one shared position at a time may wait for a name typed in chat
                    for (Map.Entry<Integer, SharedLocation> entry : sharedLocations.entrySet()) {
                        SharedLocation other = entry.getValue();
                        if (other.player.equals(player) && other.chatInput) {
                            player.sendMessage(Lang.NOT_POSSIBLE_AT_THE_MOMENT);
                            return;
                        }
                    }
                    String name = loc.name;
                    if (name != null) {
                        String section = "private." + player.getUniqueId();
                        // A name is saved directly only if it matches no existing key of the
                        // receiver, compared ignoring case. For example, "home" clashes with
                        // "Home".
                        if (!Main.getData().isConfigurationSection(section) || Main.getData().getConfigurationSection(section).getKeys(false).stream().noneMatch(name::equalsIgnoreCase)) {
                            sharedLocations.remove(id);
                            save(player, loc.loc, name);
                            return;
                        } else {
                            player.sendMessage(Lang.POSITION_ALREADY_EXISTS);
                        }
                    }

                    // Reached for a location share with no name, or after a name clash. The entry
                    // stays in the map, now flagged for onChat.
                    player.sendMessage(Lang.ENTER_NEW_NAME);
                    loc.chatInput = true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        for (SharedLocation loc : sharedLocations.values()) {
            if (loc.player.equals(player) && loc.chatInput) {
                // Chat comes on its own thread, so the name is checked and saved on the main thread.
                String name = e.getMessage().split(" ")[0];
                Bukkit.getScheduler().runTask(Main.getPlugin(), () -> {
                    if (Main.getPositionName("private." + player.getUniqueId() + ".", name) != null) {
                        player.sendMessage(Lang.POSITION_ALREADY_EXISTS);
                        player.sendMessage(Lang.ENTER_NEW_NAME);
                    } else if (sharedLocations.values().remove(loc)) {
                        save(player, loc.loc, name);
                    }
                });
                // Cancelling keeps the typed name out of the public chat.
                e.setCancelled(true);
            }
        }
    }

    /**
     * Writes the location to private.<uuid>.<name>, which overwrites any value already at that
     * exact path. It then saves the file and confirms to the player.
     */
    private void save(Player player, Location loc, String name) {
        Main.setLocation(Main.getData(), "private." + player.getUniqueId() + "." + name, loc);
        Main.saveData();
        player.sendMessage(String.format(Lang.SAVED_POSITION, name));
    }

    /**
     * Holds one pending share. name is null for a shared live location, and chatInput is true once
     * the receiver has been asked to type a name.
     */
    private static class SharedLocation {

        Player player;
        Location loc;
        String name;

        boolean chatInput;

        SharedLocation(Player player, Location loc, String name) {
            this.player = player;
            this.loc = loc;
            this.name = name;
        }
    }
}
