// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    /**
     * No join message here, unlike Bukkit.
     */
    public PlayerJoinEvent(Player playerJoined) { super(playerJoined); }
}
