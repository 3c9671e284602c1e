/*
 * Checks commands and background jobs apart from positions themselves: extras, config reload,
 * language switching that survives a restart, join messages, death coordinates, the update check
 * and push messages. The update and push addresses are answered by a local web server whose
 * replies the tests set through latestVersion and pushMessages. Results of async tasks are awaited
 * by polling.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Extras, config reload, language, join message, last death, the version check and push messages. */
class ServerJobsTest extends PluginTestBase {

    @Test
    void extrasHealAndInfo() throws Exception {
        start();
        // A bare /extra asks for more, top is refused while off by default, and heal on oneself
        // raises health and food to 20.
        run("join Alice", "join Bob", "chat Alice /extra", "chat Alice /extra top", "health Alice 10 5", "chat Alice /extra heal");
        assertSent("Alice", "Pls give more arguments!");
        assertSent("Alice", "§4Enable this §6Feature §8in the §6Config§8!");
        assertSent("Alice", "§8You gave health to §6dich selbst!");
        assertEquals(20, server.player("Alice").getHealth());
        assertEquals(20, server.player("Alice").getFoodLevel());

        // A second heal on the full Alice is refused; Bob has full health but food 3, is still
        // healed, and ends with food 20.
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
        // The line is appended after the plugin started, so only /reloadconfig can make it take
        // effect.
        Files.write(new File(folder, "plugins/Positions/config.yml").toPath(), Collections.singleton("enable_top_cmd: true"), StandardOpenOption.APPEND);
        // With stone set at y 70 above the player, top lands on y 71.
        run("join Alice", "setblock world 0 70 0 stone", "chat Alice /reloadconfig", "chat Alice /extra top");
        assertSent("Alice", Lang.RELOAD_CONFIG);
        assertSent("Alice", "[teleport] world 0.0 71.0 0.0");
    }

    @Test
    void languageIsSwitchedAndKeptAfterARestart() throws Exception {
        start();
        // After the switch /privatepos answers in German, and config.yml holds the lowercased
        // code.
        run("join Alice", "chat Alice /language", "chat Alice /language DE", "chat Alice /privatepos");
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "language <en|de>"));
        assertSent("Alice", "§8Es existieren §6keine privaten Positionen.");
        assertEquals("de", file("config.yml").getString("language"));

        // The restart loads the plugin in a new class loader, so German text afterwards can only
        // come from config.yml; fr is then rejected and the next answer is English again.
        restart();
        run("join Alice", "chat Alice /privatepos", "chat Alice /language fr", "chat Alice /privatepos");
        assertSent("Alice", "§8Es existieren §6keine privaten Positionen.");
        assertSent("Alice", Lang.INVALID_LANGUAGE);
        assertSent("Alice", Lang.NO_PRIVATE_POSITIONS);
    }

    @Test
    void joinMessageForPlayersAndOperators() throws Exception {
        start();
        // Bob joins twice, first as a plain player and then as operator, and gets one message each
        // time.
        run("join Bob", "op Bob", "join Bob");
        assertEquals(Lang.JOIN_MESSAGE, sent("Bob").get(0));
        assertEquals(Lang.OP_JOIN_MESSAGE, sent("Bob").get(1));

        // With show_reset_pos_message false no join message is sent at all.
        start("show_reset_pos_message: false");
        run("join Carl");
        assertTrue(sent("Carl").isEmpty());
    }

    @Test
    void lastDeathIsShownWhileEnabled() throws Exception {
        start("DeathCoords: true");
        // Alice died at 10 64 20 and asks from 10 64 50, so the distance shown is 30; Bob never
        // died.
        run("join Alice", "join Bob", "tp Alice 10 64 20", "die Alice", "tp Alice 10 64 50", "chat Alice /death", "chat Bob /death");
        assertEquals(10.0, file("config.yml").getDouble("deathcoords." + uuid("Alice") + ".x"));
        assertSent("Alice", "§6Your last Death was at §8=> §610 64 20§8=> §630 §8Blocks away!");
        assertSent("Bob", "§4You didn't died yet!");
        // From another world the distance is left out and the world of death is named instead.
        run("tp Alice 0 64 0 nether", "chat Alice /death");
        assertSent("Alice", "§6Your last Death was at §8=> §610 64 20 §8in the world §6world");

        // Started again without DeathCoords, a death is not stored and /death reports an error.
        start();
        run("join Bob", "die Bob", "chat Bob /death");
        assertSent("Bob", Lang.DEATH_ERROR);
        assertTrue(!file("config.yml").isSet("deathcoords." + uuid("Bob")));
    }

    @Test
    void checkAsksTheUpdateAddress() throws Exception {
        start();
        // 1.0.10 counts as newer than 1.0.0 because versions compare part by part as numbers.
        latestVersion = "1.0.10";
        run("join Alice", "chat Alice /check");
        awaitSent(sent("Alice"), "§4There is a new update available for this plugin. -->§6 https://www.spigotmc.org/resources/ultimate-positions-pin-positions-over-your-hotbar.88323/. §4Please update to fix bugs and use new features!");
        latestVersion = "1.0.0";
        run("chat Alice /check");
        awaitSent(sent("Alice"), "§6This Plugin is on Version §81.0.0 §6and up to Date!");

        // With the web server stopped the async check fails and logs a warning, so the console is
        // polled for up to five seconds.
        stopWebServer();
        run("chat Alice /check");
        for (int i = 0; i < 500 && server.console.stream().noneMatch(line -> line.startsWith("[WARNING] [Positions] Cannot look for updates")); i++) Thread.sleep(10);
        assertTrue(server.console.stream().anyMatch(line -> line.startsWith("[WARNING] [Positions] Cannot look for updates")));
    }

    @Test
    void pushMessagesAreShownOncePerReceiverWhileEnabled() throws Exception {
        // Message 1 is for everyone, message 2 only for operators, and message 3, with its server
        // and plugin version rules, must reach nobody here.
        pushMessages = "{\"1\": {\"who\": \"ALL\", \"serverVersion\": \"ABOVE 1.13.0\", \"pluginVersion\": \"FROM 1.0 2.0\", \"message\": \"&6News\"},"
                + " \"2\": {\"who\": \"OP\", \"serverVersion\": \"BELOW 1.16.5\", \"pluginVersion\": \"EQUALS 1.0\", \"message\": \"&cFor operators\"},"
                + " \"3\": {\"who\": \"ALL\", \"serverVersion\": \"ABOVE 1.17\", \"pluginVersion\": \"ABOVE 1.0\", \"message\": \"Too new\"}}";
        start();
        run("join Alice", "op Alice", "join Bob", "wait 1", "wait 1200");
        assertEquals(2, pushRequests.get());
        assertEquals(Arrays.asList("§6News", "§cFor operators"), pushed(sent("Alice")));
        assertEquals(Arrays.asList("§6News"), pushed(sent("Bob")));
        assertEquals(Arrays.asList("§6News", "§cFor operators"), pushed(server.console));
        // Receivers are recorded per message by uuid, and the console as CONSOLE, so each is shown
        // a message only once.
        assertEquals(Arrays.asList(uuid("Alice"), uuid("Bob"), "CONSOLE"), file("data.yml").getStringList("pushMessages.1"));
        assertEquals(Arrays.asList(uuid("Alice"), "CONSOLE"), file("data.yml").getStringList("pushMessages.2"));

        pushMessages = "{}";
        run("wait 1200");
        assertTrue(!file("data.yml").isSet("pushMessages.1") && !file("data.yml").isSet("pushMessages.2"), "a message the server no longer lists is forgotten");

        // With push_messages false the address is never asked, even over a wait longer than the
        // ones that produced fetches above.
        start("push_messages: false");
        pushRequests.set(0);
        run("wait 1300");
        assertEquals(0, pushRequests.get());
    }

    /**
     * Keeps only lines from the three push messages, so other output does not disturb the
     * comparisons.
     */
    private List<String> pushed(List<String> received) {
        return received.stream().filter(line -> line.contains("News") || line.contains("operators") || line.contains("Too new")).collect(Collectors.toList());
    }
}
