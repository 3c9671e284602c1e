/*
 * Guides players to a stored position with a fake beacon on a 3x3 iron base over the target's
 * column and a particle trail toward it; the beacon and base are sent to that player only. The
 * command adds or removes the player in the static players map, which PinCommand also writes; a
 * repeating task started in the constructor redraws every entry. A redraw ends the entry when the
 * position is gone, the player is within 2 blocks horizontally, or the worlds differ. The fake
 * blocks are client-side changes, so sendRealBlocks resends the real ones when a beacon moves or a
 * path is cleared.
 */
package de.dorvodex.positions.commands;

import de.dorvodex.positions.Lang;
import de.dorvodex.positions.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PathCommand implements CommandExecutor, TabCompleter {

    // Steps walked from the beacon block to cover the 3x3 base beneath it
    private static final List<BlockFace> beaconFaces = Arrays.asList(
            BlockFace.DOWN, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH,
            BlockFace.SOUTH, BlockFace.WEST, BlockFace.WEST, BlockFace.NORTH, BlockFace.NORTH
    );

    /**
     * Shared with PinCommand, which adds paths for pins and removes those whose timestamp matches
     * a removed pin. It is a plain HashMap, so the task walks a copy.
     */
    public static Map<Player, PathValues> players = new HashMap<>();

    public PathCommand(PluginCommand command) {
        command.setExecutor(this);
        command.setTabCompleter(this);
        // First run after 20 ticks, then every 10. Iterating a copy lets showPath remove entries
        // without a ConcurrentModificationException.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), () -> new HashMap<>(players).forEach(this::showPath), 20L, 10L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (args.length == 0) {
                // No arguments switches the path off; the removed value supplies the beacon
                // location whose real blocks are resent.
                PathValues values = players.remove(player);
                if (values != null) {
                    if (values.lastBeaconLoc != null) {
                        sendRealBlocks(player, values.lastBeaconLoc);
                    }
                    player.sendMessage(Lang.PATH_DISABLED);
                } else {
                    player.sendMessage(Lang.PROVIDE_POSITION);
                }
            } else {
                if (Main.getPlugin().getConfig().getBoolean("path.enabled")) {
                    String section;
                    // Public is the default. Private names sit under private.<uuid>. with a
                    // trailing dot, so the name can be appended directly.
                    if (args.length == 1 || args[1].equalsIgnoreCase("public")) {
                        section = "public.";
                    } else if (args[1].equalsIgnoreCase("private")) {
                        section = "private." + player.getUniqueId() + ".";
                    } else {
                        player.sendMessage(String.format(Lang.SYNTAX_ERROR, "path <Pos> [public|private]"));
                        return false;
                    }
                    // A null result counts as not found; otherwise the resolved name, not the raw
                    // argument, forms the data key.
                    String position = Main.getPositionName(section, args[0]);
                    if (position != null) {
                        PathValues values = new PathValues(position, section + position);
                        // put replaces any earlier path of this player. The first drawing happens
                        // now rather than on the next task run, and then the old beacon's real
                        // blocks are resent.
                        PathValues old = players.put(player, values);
                        showPath(player, values);
                        player.sendMessage(String.format(Lang.PATH_ENABLED, position));
                        if (old != null && old.lastBeaconLoc != null) {
                            sendRealBlocks(player, old.lastBeaconLoc);
                        }
                    } else {
                        player.sendMessage(String.format(Lang.POSITION_NOT_FOUND, "path"));
                    }
                } else {
                    player.sendMessage(Lang.ENABLE_IN_THE_CONFIG);
                }
            }
        } else {
            sender.sendMessage(Lang.ONLY_POSSIBLE_FOR_PLAYERS);
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            List<String> list = new ArrayList<>();
            if (args.length == 1) {
                if (Main.getData().isConfigurationSection("public")) {
                    list.addAll(Main.getData().getConfigurationSection("public").getKeys(false));
                }

                String section = "private." + ((Player) sender).getUniqueId();
                if (Main.getData().isConfigurationSection(section)) {
                    list.addAll(Main.getData().getConfigurationSection(section).getKeys(false));
                }
            }
            if (args.length == 2) {
                list.addAll(Arrays.asList("public", "private"));
            }
            // The last argument is the word being typed; candidates pass a case-insensitive prefix
            // test, so 'ho' keeps 'Home'.
            String arg = args[args.length - 1].toLowerCase();
            List<String> completions = new ArrayList<>();
            list.stream().filter(s -> s.toLowerCase().startsWith(arg)).forEach(completions::add);
            return completions;
        }
        return null;
    }

    /**
     * Redraws one player's path each tick. It stops when the player is within 2 blocks
     * horizontally of the target, is in another world or the position is deleted.
     */
    private void showPath(Player player, PathValues values) {
        // A path whose stored position has been deleted ends here.
        Location stored = Main.getLocation(Main.getData(), values.configPath, player);
        if (stored == null) {
            players.remove(player);
            if (values.lastBeaconLoc != null) {
                sendRealBlocks(player, values.lastBeaconLoc);
            }
            return;
        }
        // Centres the target on its block, so 10,64,-3 becomes 10.5,64,-2.5.
        Location position = stored.getBlock().getLocation().add(0.5, 0, 0.5);
        Location target = position.clone();
        // Y is zeroed on both target and player so the distance and the arrival test are
        // horizontal only; position keeps the block Y for the height report.
        target.setY(0);

        if (player.getWorld().equals(target.getWorld())) {
            Location playerLoc = player.getLocation().clone();
            playerLoc.setY(0);

            double distance = playerLoc.distance(target);
            if (distance < 2D) {
                players.remove(player);
                if (values.lastBeaconLoc != null) {
                    sendRealBlocks(player, values.lastBeaconLoc);
                }
                if (!values.fromPin) {
                    // A positive value means the target is higher than the player's feet: a target
                    // at Y 70 reached from Y 64 reports 6 and ABOVE. Paths started by a pin skip
                    // this message.
                    int difference = position.getBlockY() - player.getLocation().getBlockY();
                    player.sendMessage(String.format(Lang.PATH_REACHED, values.position, Math.abs(difference),
                            difference >= 0 ? Lang.ABOVE : Lang.BELOW));
                }
                return;
            }

            // The beacon goes on the block getHighestBlockAt gives for the target column. If that
            // differs from last time, the old one is restored first.
            Location beacon = target.getWorld().getHighestBlockAt(target).getLocation();

            if (!beacon.equals(values.lastBeaconLoc) && values.lastBeaconLoc != null) {
                sendRealBlocks(player, values.lastBeaconLoc);
            }
            values.lastBeaconLoc = beacon;

            Location beaconLoc = beacon.clone();
            List<BlockFace> faces = new ArrayList<>(beaconFaces);

            // After the beacon, the walk over beaconFaces sends nine iron blocks: DOWN reaches the
            // base centre, then N, E, S, S, W, W, N, N circles the eight blocks around it.
            player.sendBlockChange(beaconLoc, Material.BEACON, (byte) 0);
            while (!faces.isEmpty()) {
                beaconLoc = beaconLoc.getBlock().getRelative(faces.remove(0)).getLocation();
                player.sendBlockChange(beaconLoc, Material.IRON_BLOCK, (byte) 0);
            }

            // Particles are drawn only if the particle needs no data or Main.pathParticleData
            // holds some.
            Particle particle = Particle.valueOf(Main.getPlugin().getConfig().getString("path.particle").toUpperCase());
            if (particle != null && (particle.getDataType().equals(Void.class) || Main.pathParticleData != null)) {
                int particleDistance = Main.getPlugin().getConfig().getInt("path.distance");

                Location loc = player.getLocation().clone();
                Location withoutY = loc.clone();
                withoutY.setY(0);

                // withoutY and target both have Y 0, so the direction is horizontal and each unit
                // step moves one block toward the target at the player's own height.
                loc.setDirection(target.clone().subtract(withoutY).toVector());

                List<Location> path = new ArrayList<>();
                // Steps are capped by path.distance and by the horizontal distance: at 7.3 blocks
                // with a setting of 20, i runs 0 to 7, which is eight steps.
                for (int i = 0; i < Math.min(particleDistance, distance); i++) {
                    Location newLoc = loc.clone().add(loc.getDirection());

                    // A solid next block starts a climb of up to 5 blocks. The climb stops if the
                    // space above the current point is solid, and otherwise ends on the first free
                    // block above the obstacle.
                    if (newLoc.getBlock().getType().isSolid()) {
                        Location passable = newLoc.clone();
                        Location passableBefore = loc.clone();
                        int j = 0;
                        boolean passableFound = false;
                        for (; j < 5; j++) {
                            passable.add(0, 1, 0);
                            passableBefore.add(0, 1, 0);
                            if (passableBefore.getBlock().getType().isSolid()) {
                                break;
                            }
                            if (!passable.getBlock().getType().isSolid()) {
                                passableFound = true;
                                break;
                            }
                        }
                        if (passableFound) {
                            Location pathUp = loc.clone();
                            newLoc = passable;
                            // Adds 2j+1 points rising by 0.5 from the current point: a free block
                            // one up (j = 0) adds one point, and two up adds three.
                            for (int k = 0; k <= j * 2; k++) {
                                pathUp.add(0, 0.5, 0);
                                path.add(pathUp.clone());
                            }
                        }
                    }

                    // Each step records the half-way point and the new point, so particles appear
                    // every half block.
                    path.add(newLoc.clone().add(newLoc.getDirection().multiply(-0.5)));
                    path.add(newLoc.clone());
                    loc = newLoc.clone();
                }
                path.forEach(pathLoc -> player.spawnParticle(particle, pathLoc, 5, 0, 0, 0,
                        0, Main.pathParticleData));
            }
        } else {
            players.remove(player);
            player.sendMessage(Lang.POSITION_IN_ANOTHER_WORLD);
        }
    }

    /**
     * Resends the real block at the beacon and at each of the nine base blocks, walking the same
     * faces as the drawing. The send after the loop covers the last corner.
     */
    public static void sendRealBlocks(Player player, Location beacon) {
        Location loc = beacon.clone();
        List<BlockFace> faces = new ArrayList<>(beaconFaces);
        while (!faces.isEmpty()) {
            player.sendBlockChange(loc, loc.getBlock().getType(), loc.getBlock().getData());
            loc = loc.getBlock().getRelative(faces.remove(0)).getLocation();
        }
        player.sendBlockChange(loc, loc.getBlock().getType(), loc.getBlock().getData());
    }

    /**
     * One player's path. configPath is the full data key, lastBeaconLoc stays null until the first
     * drawing, fromPin marks paths started by PinCommand, and timestamp is how PinCommand finds
     * the path that belongs to a pin.
     */
    static class PathValues {
        String position;
        String configPath;
        Location lastBeaconLoc;
        boolean fromPin;
        long timestamp;

        PathValues(String position, String configPath) {
            this(position, configPath, false);
        }

        PathValues(String position, String configPath, boolean fromPin) {
            this.position = position;
            this.configPath = configPath;
            this.lastBeaconLoc = null;
            this.fromPin = fromPin;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
