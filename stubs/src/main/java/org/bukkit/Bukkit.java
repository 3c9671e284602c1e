// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * Unlike Bukkit, which throws when the server is set a second time, this stub simply replaces
     * it.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static String getVersion() { return server.getVersion(); }
    public static String getName() { return server.getName(); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
}
