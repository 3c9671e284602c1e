package de.dorvodex.positions.listeners;

import de.dorvodex.positions.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Stores where a player died under deathcoords.<uuid> in config.yml, where /death reads it. It
 * does so only while DeathCoords is true.
 */
public class DeathListener implements Listener {

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Read at each death, so a changed DeathCoords takes effect after /reloadconfig without a
        // restart.
        if (Main.getPlugin().getConfig().getBoolean("DeathCoords")) {
            Player player = e.getEntity();
            // Stored in config.yml, not data.yml, under the same path each time, so only the
            // latest death is kept.
            Main.setLocation(Main.getPlugin().getConfig(), "deathcoords." + player.getUniqueId(), player.getLocation());
            Main.getPlugin().saveConfig();
        }
    }
}
