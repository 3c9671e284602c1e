/*
 * Checks the plugin's start and stop. Starting must register each listed command and log the
 * enable and up-to-date lines. It must also write config.yml with its defaults and a particle
 * header, and create data.yml. Then /pos must store a public position, and stopping must log the
 * disable line. The second test starts with extra config lines for the path particle and expects a
 * warning for each bad setting.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTestBase {

    @Test
    void startsFromPluginYmlWithEveryCommandAndStops() throws Exception {
        start();
        // Each of these fifteen names must have a registered command, and the name is passed as
        // the failure message.
        for (String command : Arrays.asList("pos", "delpos", "resetpos", "privatepos", "privatedel", "privatereset",
                "reloadconfig", "sharepos", "pin", "teleportpos", "extra", "death", "path", "check", "language")) {
            assertNotNull(server.getPluginCommand(command), command);
        }
        assertTrue(server.console.contains("[INFO] [Positions] Plugin was enabled successfully."));
        awaitSent(server.console, "[INFO] [Positions] This plugin is up to date!");

        YamlConfiguration config = file("config.yml");
        assertEquals("en", config.getString("language"));
        assertEquals(50, config.getInt("path.distance"));
        assertEquals("#FF0000", config.getString("path.particle_data.color"));
        assertTrue(config.isSet("pos_message") && config.isSet("DeathCoords") && config.isSet("enable_top_cmd"));
        // The header is read as raw text because it is made of comment lines, which a loaded
        // configuration does not keep as values.
        String header = new String(Files.readAllBytes(new File(folder, "plugins/Positions/config.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(header.startsWith("# Particle types: EXPLOSION_NORMAL, "));
        // The first header line lists the usable particles, and REDSTONE must not appear there
        // because it needs extra data.
        assertFalse(header.split("\n")[0].contains("REDSTONE"), "REDSTONE needs data");
        assertTrue(new File(folder, "plugins/Positions/data.yml").exists());

        // Alice is made op before /pos, and the position lands under public.home rather than under
        // a player's uuid.
        run("join Alice", "op Alice", "chat Alice /pos home");
        assertSent("Alice", String.format(Lang.CREATED_POS, "home"));
        assertTrue(file("data.yml").isSet("public.home"));

        server.stop();
        assertTrue(server.console.contains("[INFO] [Positions] Plugin is now disabled."));
    }

    @Test
    void particleThatNeedsDataIsRefused() throws Exception {
        // The strings passed to start are extra config lines; ITEM_CRACK is a particle that needs
        // data, so it is refused.
        start("path:", "  particle: ITEM_CRACK");
        assertTrue(server.console.contains("[WARNING] [Positions] You can't use the particle ITEM_CRACK because it requires additional data."));
        // A three-digit colour such as #FF0 counts as bad particle data, unlike the six-digit
        // default #FF0000.
        start("path:", "  particle_data:", "    color: '#FF0'");
        assertTrue(server.console.contains("[WARNING] [Positions] Incorrect particle data."));
    }
}
