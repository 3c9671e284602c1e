package de.dorvodex.positions.listeners;

import de.dorvodex.positions.Lang;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells each joining player that the plugin is installed; operators are pointed at the config.
 */
public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Op status is read at each join, so a player made op sees the operator text from the next
        // join on.
        player.sendMessage(player.isOp() ? Lang.OP_JOIN_MESSAGE : Lang.JOIN_MESSAGE);
    }
}
