/*
 * Downloads a JSON object of broadcast messages and shows each message at most once to each given
 * sender who matches its audience and version rules. The data file records, under
 * pushMessages.<id>, the player UUIDs or "CONSOLE" that have already received each message. Ids
 * missing from the latest download are deleted there first. A shared flag notes any change, and
 * saveData is called once at the end only if that flag is set.
 */
package de.dorvodex.positions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PushMessages
{

    public static void send(List<CommandSender> senders)
    {

        FileConfiguration data = Main.getData();
        // The flag is an AtomicBoolean because the lambdas below cannot reassign a local variable.
        AtomicBoolean save = new AtomicBoolean(false);

        try
        {
            // The URL comes from push_messages_url, falling back to a built-in address when that
            // key is unset.
            JsonElement root = new JsonParser().parse(new InputStreamReader(new URL(Main.getPlugin().getConfig().getString("push_messages_url", "https://messages.example/positions/json.php")).openStream()));


            if (!root.isJsonObject()) return;
            JsonObject obj = root.getAsJsonObject();

            // Drop stored entries for messages the server no longer lists
            if (data.isConfigurationSection("pushMessages"))
            {
                data.getConfigurationSection("pushMessages").getKeys(false).stream().filter(key -> !obj.has(key)).forEach(key -> {
                    data.set("pushMessages." + key, null);
                    save.set(true);
                });

            }

            obj.entrySet().forEach(entry -> {
                String id = entry.getKey();
                // The stored list, or the empty default, is copied into an ArrayList so that add
                // below works.
                List<String> sent = new ArrayList<>((List<String>) data.getList("pushMessages." + id, Arrays.asList()));

                senders.forEach(sender -> {
                    String identification = (sender instanceof Player) ? ((Player) sender).getUniqueId().toString() : "CONSOLE";
                    // A sender whose identification is already in the list is skipped, which is
                    // what limits each message to one delivery per sender.
                    if (sent.contains(identification)) return;

                    JsonObject values = entry.getValue().getAsJsonObject();

                    // Takes the first x.y.z triple from the server version text. If find fails,
                    // the message is skipped for that sender.
                    Matcher bukkitVersion = Pattern.compile("\\d+\\.\\d+\\.\\d+").matcher(Bukkit.getVersion());
                    // Each rule reads "OPERATOR rest", such as "ABOVE 1.16.5" or "FROM 1.13.0
                    // 1.16.5". The limit of 2 keeps a FROM range in one piece.
                    String[] serverVersion = values.get("serverVersion").getAsString().split(" ", 2);
                    String[] pluginVersion = values.get("pluginVersion").getAsString().split(" ", 2);
                    if (checkSender(sender, values.get("who").getAsString()) && bukkitVersion.find() && checkVersion(serverVersion[0], bukkitVersion.group(), serverVersion[1]) && checkVersion(pluginVersion[0], Main.getPlugin().getDescription().getVersion(), pluginVersion[1]))
                    {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', values.get("message").getAsString()));
                        sent.add(identification);

                        data.set("pushMessages." + id, sent);
                        save.set(true);
                    }
                });

            });

        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (save.get()) Main.saveData();
    }

    private static boolean checkSender(CommandSender sender, String who)
    {
        // For example, "PERM positions.admin" checks "positions.admin", because substring(5) drops
        // the "PERM " prefix. Any other value reaches everyone.
        if (who.equals("OP")) return sender.isOp();
        if (who.startsWith("PERM")) return sender.hasPermission(who.substring(5));
        return true;
    }

    private static boolean checkVersion(String operator, String current, String target)
    {
        // FROM is inclusive at both ends: the compare result must be at least 0 against the first
        // bound and at most 0 against the second.
        if (operator.equals("FROM"))
        {
            String[] versions = target.split(" ");
            return Versions.compare(current, versions[0]) >= 0 && Versions.compare(current, versions[1]) <= 0;
        }

        int i = Versions.compare(current, target);
        // An unrecognised operator matches none of the three branches and returns false, so that
        // message is never sent.
        return (operator.equals("EQUALS") && i == 0) || (operator.equals("ABOVE") && i >= 0) || (operator.equals("BELOW") && i <= 0);
    }
}
