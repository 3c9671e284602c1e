package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Extras, config reload, language, join message, last death and the version check. */
class ServerJobsTest extends PluginTestBase {

    @Test
    void extrasHealAndInfo() throws Exception {
        start();
        run("join Alice", "join Bob", "chat Alice /extra", "chat Alice /extra top", "health Alice 10 5", "chat Alice /extra heal");
        assertSent("Alice", "Pls give more arguments!");
        assertSent("Alice", "§4Enable this §6Feature §8in the §6Config§8!");
        assertSent("Alice", "§8You gave health to §6dich selbst!");
        assertEquals(20, server.player("Alice").getHealth());
        assertEquals(20, server.player("Alice").getFoodLevel());

        run("chat Alice /extra heal", "health Bob 20 3", "chat Alice /extra heal Bob", "chat Alice /extra heal Nobody", "chat Alice /extra info");
        assertSent("Alice", "§4This Player is on full live!");
        assertSent("Alice", "§8You gave health to §6Bob!");
        assertEquals(20, server.player("Bob").getFoodLevel());
        assertSent("Alice", Lang.UNKNOWN_PLAYER);
        assertSent("Alice", "§6Hey §8thanks for looking at this §6Info.");
    }

    @Test
    void reloadedConfigEnablesTop() throws Exception {
        start();
        Files.write(new File(folder, "plugins/Positions/config.yml").toPath(), Collections.singleton("enable_top_cmd: true"), StandardOpenOption.APPEND);
        run("join Alice", "setblock world 0 70 0 stone", "chat Alice /reloadconfig", "chat Alice /extra top");
        assertSent("Alice", Lang.RELOAD_CONFIG);
        assertSent("Alice", "[teleport] world 0.0 71.0 0.0");
    }

    @Test
    void languageIsSwitchedAndKeptAfterARestart() throws Exception {
        start();
        run("join Alice", "chat Alice /language", "chat Alice /language DE", "chat Alice /privatepos");
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "language <en|de>"));
        assertSent("Alice", "§8Es existieren §6keine privaten Positionen.");
        assertEquals("de", file("config.yml").getString("language"));

        restart();
        run("join Alice", "chat Alice /privatepos", "chat Alice /language fr", "chat Alice /privatepos");
        assertSent("Alice", "§8Es existieren §6keine privaten Positionen.");
        assertSent("Alice", Lang.INVALID_LANGUAGE);
        assertSent("Alice", Lang.NO_PRIVATE_POSITIONS);
    }

    @Test
    void joinMessageForPlayersAndOperators() throws Exception {
        start();
        run("join Bob", "op Bob", "join Bob");
        assertEquals(Lang.JOIN_MESSAGE, sent("Bob").get(0));
        assertEquals(Lang.OP_JOIN_MESSAGE, sent("Bob").get(1));

        start("show_reset_pos_message: false");
        run("join Carl");
        assertTrue(sent("Carl").isEmpty());
    }

    @Test
    void deathIsStoredInTheConfigWhileEnabled() throws Exception {
        start("DeathCoords: true");
        run("join Alice", "tp Alice 10 64 20", "die Alice");
        assertEquals(10.0, file("config.yml").getDouble("deathcoords." + uuid("Alice") + ".x"));
        assertEquals(20.0, file("config.yml").getDouble("deathcoords." + uuid("Alice") + ".z"));

        start();
        run("join Bob", "die Bob");
        assertTrue(!file("config.yml").isSet("deathcoords." + uuid("Bob")));
    }

    @Test
    void checkAsksTheUpdateAddress() throws Exception {
        start();
        latestVersion = "1.0.10";
        run("join Alice", "chat Alice /check");
        awaitSent(sent("Alice"), "§4There is a new update available for this plugin. -->§6 https://www.spigotmc.org/resources/ultimate-positions-pin-positions-over-your-hotbar.88323/. §4Please update to fix bugs and use new features!");
        latestVersion = "1.0.0";
        run("chat Alice /check");
        awaitSent(sent("Alice"), "§6This Plugin is on Version §81.0.0 §6and up to Date!");

        stopWebServer();
        run("chat Alice /check");
        for (int i = 0; i < 500 && server.console.stream().noneMatch(line -> line.startsWith("[WARNING] [Positions] Cannot look for updates")); i++) Thread.sleep(10);
        assertTrue(server.console.stream().anyMatch(line -> line.startsWith("[WARNING] [Positions] Cannot look for updates")));
    }
}
