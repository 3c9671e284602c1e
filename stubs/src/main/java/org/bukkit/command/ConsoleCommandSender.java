// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
