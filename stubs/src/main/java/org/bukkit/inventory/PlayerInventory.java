// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.inventory;

public interface PlayerInventory {
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** The first empty slot, or -1 when the inventory is full. */
    int firstEmpty();
}
