// Bukkit stand-in (stubs/): the host that plays the server for Positions; not a real Bukkit server.
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player typed in at the console: it records and prints all it is sent. */
public class StandInPlayer implements Player, PlayerInventory {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    Location location;
    boolean op;
    final Set<String> permissions = new HashSet<>();
    private double health = 20;
    private int food = 20;
    private final ItemStack[] items = new ItemStack[36];
    private Location compassTarget;
    /** The command of the last clickable text this player was sent. */
    String lastClick;
    /** Every line this player was sent, colour codes kept, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private Particle particle;
    private int particles;
    private Location firstParticle, lastParticle;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.location = location;
    }

    private void record(String line) {
        received.add(line);
        server.print(name + ": " + line);
    }

    static String where(Location l) {
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", l.getWorld().getName(), l.getX(), l.getY(), l.getZ());
    }

    /** Prints the particles of this tick as one line. */
    void flushParticles() {
        if (particles > 0) {
            record("[particles] " + particle + " x" + particles + ": " + where(firstParticle) + " .. " + where(lastParticle));
            particles = 0;
        }
    }

    @Override
    public void sendMessage(String message) { record(message); }
    @Override
    public String getName() { return name; }
    @Override
    public UUID getUniqueId() { return uuid; }
    @Override
    public boolean isOp() { return op; }
    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override
    public Location getLocation() { return location.clone(); }
    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public boolean teleport(Location target) {
        // This fires no PlayerTeleportEvent and always returns true, unlike Bukkit, where a
        // cancelled teleport event makes it return false.
        location = target.clone();
        record("[teleport] " + where(target));
        return true;
    }

    @Override
    public double getHealth() { return health; }
    /**
     * This takes any value, unlike Bukkit, which throws for health below 0 or above the maximum.
     */
    @Override
    public void setHealth(double health) { this.health = health; }
    @Override
    public int getFoodLevel() { return food; }
    @Override
    public void setFoodLevel(int value) { food = value; }
    @Override
    public PlayerInventory getInventory() { return this; }
    @Override
    public ItemStack getItem(int index) { return items[index]; }
    @Override
    public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    @Override
    public void setCompassTarget(Location target) { compassTarget = target.clone(); }

    @Override
    public void sendBlockChange(Location l, Material material, byte data) {
        // This only prints the change, and the data byte is ignored.
        record("[block] " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + " " + material);
    }

    @Override
    public <T> void spawnParticle(Particle type, Location l, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Nothing is shown. Each call counts as one particle whatever count says, and offsets,
        // extra and data are ignored. A change of type prints the batch before it.
        if (particle != type) flushParticles();
        particle = type;
        if (particles++ == 0) firstParticle = l.clone();
        lastParticle = l.clone();
    }

    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            if (position == ChatMessageType.ACTION_BAR) {
                record("[action bar] " + text);
                return;
            }
            for (BaseComponent component : components) {
                if (component.getClickEvent() != null) {
                    lastClick = component.getClickEvent().getValue();
                    record(text + " [click: " + lastClick + "]");
                    return;
                }
            }
            record(text);
        }
    };

    @Override
    public Spigot spigot() { return spigot; }
}
