// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit;

public enum Material {
    /**
     * Bukkit lists every material. Only these exist here.
     */
    AIR(false), STONE(true), DIRT(true), GRASS_BLOCK(true), GLASS(true), OAK_PLANKS(true), IRON_BLOCK(true), BEACON(true),
    WATER(false), TORCH(false), COMPASS(false);

    private final boolean solid;

    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }
}
