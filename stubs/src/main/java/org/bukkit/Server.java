// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    PluginCommand getPluginCommand(String name);
    Player getPlayerExact(String name);
    /** Worlds are made on demand: any name gives a world. */
    World getWorld(String name);
    String getVersion();
    String getName();
    boolean getOnlineMode();
}
