// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean isOp();
    boolean hasPermission(String name);
}
