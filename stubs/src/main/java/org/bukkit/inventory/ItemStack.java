// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private String displayName;

    public ItemStack(Material type) { this.type = type; }

    public ItemMeta getItemMeta() {
        // Names the stack at once, unlike Bukkit's copy that needs setItemMeta.
        return name -> displayName = name;
    }

    public boolean setItemMeta(ItemMeta meta) { return true; }
}
