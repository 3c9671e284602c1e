// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public enum Particle {
    EXPLOSION_NORMAL, FIREWORKS_SPARK, WATER_BUBBLE, CRIT, SMOKE_NORMAL, SPELL_WITCH, DRIP_LAVA, VILLAGER_HAPPY, NOTE, PORTAL,
    FLAME, CLOUD, HEART, END_ROD, TOTEM, SOUL_FIRE_FLAME, REDSTONE(DustOptions.class), ITEM_CRACK(ItemStack.class);

    private final Class<?> dataType;

    Particle() { this(Void.class); }

    Particle(Class<?> dataType) { this.dataType = dataType; }

    public Class<?> getDataType() { return dataType; }

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * Bukkit rejects a null color here, but this stub accepts one.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
