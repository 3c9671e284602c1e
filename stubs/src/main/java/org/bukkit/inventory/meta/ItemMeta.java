// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.inventory.meta;

public interface ItemMeta {
    void setDisplayName(String name);
}
