// Bukkit stand-in (stubs/): the host that plays the server for Positions; not a real Bukkit server.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** A flat world: solid stone up to y 63, air above, and the blocks the console sets. */
public class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    StandInWorld(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    private Material type(int x, int y, int z) {
        return blocks.getOrDefault(Arrays.asList(x, y, z), y <= 63 ? Material.STONE : Material.AIR);
    }

    public void setBlock(int x, int y, int z, Material material) { blocks.put(Arrays.asList(x, y, z), material); }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(x, y, z); }

    @Override
    public Block getHighestBlockAt(Location location) {
        int x = location.getBlockX(), z = location.getBlockZ(), y = 63;
        for (List<Integer> key : blocks.keySet()) {
            if (key.get(0) == x && key.get(2) == z) y = Math.max(y, key.get(1));
        }
        while (y > 0 && type(x, y, z) == Material.AIR) y--;
        return getBlockAt(x, y, z);
    }

    private class StandInBlock implements Block {
        private final int x, y, z;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() { return type(x, y, z); }

        /**
         * Always 0 in this stub, while Bukkit's Block.getData returns the data value stored for
         * that block.
         */
        @Override
        public byte getData() { return 0; }

        @Override
        public Location getLocation() { return new Location(StandInWorld.this, x, y, z); }

        @Override
        public Block getRelative(BlockFace face) { return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ()); }
    }
}
