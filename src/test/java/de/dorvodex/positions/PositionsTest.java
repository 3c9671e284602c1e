/*
 * Checks public and private positions end to end: creating, showing, listing, deleting and
 * resetting them through chat or console commands, and the names tab completion offers. Several
 * tests read data.yml back from disk after the commands, so the assertions cover what is saved as
 * well as what players are sent.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PositionsTest extends PluginTestBase {

    @Test
    void publicPositionIsCreatedShownAndListed() throws Exception {
        start();
        // The second /pos HOME matches home despite its case and shows it instead of creating a
        // new one; from 30 64 40 the distance is 50, from 30 and 40 on a right triangle.
        run("join Alice", "op Alice", "chat Alice /pos", "chat Alice /pos home", "tp Alice 30 64 40", "chat Alice /pos HOME",
                "chat Alice /pos base", "tp Alice 0 64 0 nether", "chat Alice /pos home", "chat Alice /pos");
        assertSent("Alice", Lang.NO_POSITIONS);
        assertSent("Alice", String.format(Lang.CREATED_POS, "home"));
        assertSent("Alice", "§6home §8=> §60 64 0 §8=> §650 blocks away!");
        assertSent("Alice", "§8This §6Position §8is in the world §6world §8not in §6nether");
        // The list comes out alphabetically, base before home, although home was saved first.
        assertEquals(Arrays.asList(Lang.EXISTING_POSITIONS, "§6- base", "§6- home"), sent("Alice").subList(sent("Alice").size() - 3, sent("Alice").size()));
        YamlConfiguration data = file("data.yml");
        assertEquals(30.0, data.getDouble("public.base.x"));
        assertEquals("world", data.getString("public.base.world"));
    }

    @Test
    void posNeedsPermissionOnlyWhileConfigAsksForIt() throws Exception {
        start();
        run("join Bob", "chat Bob /pos home");
        // Bob, neither operator nor holding the permission, is refused until position.pos.allow is
        // granted.
        assertSent("Bob", "You dont have permissions for that command! You need `position.pos.allow` or ebale this in the config!");
        run("perm Bob position.pos.allow", "chat Bob /pos home");
        assertSent("Bob", String.format(Lang.CREATED_POS, "home"));

        // A second start with the config switch off lets a player without permission create
        // positions.
        start("permission_for_pos_command: false");
        run("join Carl", "chat Carl /pos den");
        assertSent("Carl", String.format(Lang.CREATED_POS, "den"));
    }

    @Test
    void deletePublicPosition() throws Exception {
        start();
        // The first delete removes home through its stored name, the second finds nothing, and the
        // bare command gets the syntax hint.
        run("join Alice", "op Alice", "chat Alice /pos home", "chat Alice /pos mine", "chat Alice /delpos HOME",
                "chat Alice /delpos home", "chat Alice /delpos");
        assertSent("Alice", String.format(Lang.DELETED_POS, "home"));
        assertSent("Alice", Lang.NO_POS_NAMED_LIKE_THIS);
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "delpos <Pos>"));
        assertEquals(Collections.singleton("mine"), file("data.yml").getConfigurationSection("public").getKeys(false));
    }

    @Test
    void resetPublicPositionsFromTheConsole() throws Exception {
        start();
        // resetpos is typed at the console here and clears the whole public section.
        run("join Alice", "op Alice", "chat Alice /pos home", "chat Alice /pos mine", "resetpos");
        assertTrue(server.console.contains(Lang.RESET_POSITION));
        assertFalse(file("data.yml").isSet("public"));
    }

    @Test
    void privatePositionsAreTheirOwnersOnly() throws Exception {
        start();
        // Bob's list stays empty although Alice has den, showing that private sections are per
        // player.
        run("join Alice", "join Bob", "chat Alice /privatepos", "chat Alice /privatepos den", "tp Alice 0 64 10",
                "chat Alice /privatepos DEN", "chat Alice /privatepos", "chat Bob /privatepos", "tp Alice 0 64 0 nether", "chat Alice /privatepos den");
        assertSent("Alice", Lang.NO_PRIVATE_POSITIONS);
        assertSent("Alice", String.format(Lang.CREATED_PRIVATE_POS, "den"));
        // From 0 64 10, den at the origin is 10 blocks away, and private output carries a
        // (Private) prefix.
        assertSent("Alice", "§8(Private) §6den §8=> §60 64 0 §8=> §610 blocks away!");
        assertSent("Alice", "§6- den");
        assertSent("Bob", Lang.NO_PRIVATE_POSITIONS);
        assertSent("Alice", "§8This §6Position §8is in the world §6world §8not in §6nether");
        assertTrue(file("data.yml").isSet("private." + uuid("Alice") + ".den"));
    }

    @Test
    void deletePrivatePosition() throws Exception {
        start();
        // The last line runs privatedel from the console, which is refused, so cave survives.
        run("join Alice", "chat Alice /privatepos den", "chat Alice /privatepos cave", "chat Alice /privatedel DEN",
                "chat Alice /privatedel den", "chat Alice /privatedel", "privatedel cave");
        assertSent("Alice", String.format(Lang.DELETED_PRIVATE, "den"));
        assertSent("Alice", Lang.NO_PRIVATE_POS_NAMED_LIKE_THIS);
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "privatedel <Pos>"));
        assertTrue(server.console.contains(Lang.ONLY_POSSIBLE_FOR_PLAYERS));
        assertEquals(Collections.singleton("cave"), file("data.yml").getConfigurationSection("private." + uuid("Alice")).getKeys(false));
    }

    @Test
    void resetOwnPrivatePositions() throws Exception {
        start();
        // Bob's hut must survive Alice's reset, and the console attempt changes nothing.
        run("join Alice", "join Bob", "chat Alice /privatepos den", "chat Alice /privatepos cave", "chat Bob /privatepos hut",
                "chat Alice /privatereset", "privatereset");
        assertSent("Alice", Lang.RESET_PRIVATE);
        assertTrue(server.console.contains(Lang.ONLY_POSSIBLE_FOR_PLAYERS));
        assertFalse(file("data.yml").isSet("private." + uuid("Alice")));
        assertTrue(file("data.yml").isSet("private." + uuid("Bob") + ".hut"));
    }

    @Test
    void tabCompletion() throws Exception {
        start();
        run("join Alice", "join Bob", "op Alice", "chat Alice /pos home", "chat Alice /pos hub", "chat Alice /pos spawn",
                "chat Alice /privatepos den");
        // Completion matches by case-insensitive prefix: "h" gives home and hub, "S" gives spawn.
        assertEquals(Arrays.asList("home", "hub"), server.tab(server.player("Alice"), "/pos h"));
        assertEquals(Arrays.asList("spawn"), server.tab(server.player("Alice"), "/delpos S"));
        assertEquals(Arrays.asList("den"), server.tab(server.player("Alice"), "/privatedel "));
        // teleportpos lists the public names first, then Alice's private den.
        assertEquals(Arrays.asList("home", "hub", "spawn", "den"), server.tab(server.player("Alice"), "/teleportpos "));
        assertEquals(Arrays.asList("public", "private"), server.tab(server.player("Alice"), "/pin home "));
        assertEquals(Arrays.asList("private"), server.tab(server.player("Alice"), "/path home pr"));
        // sharepos offers online players other than the sender first, then the sender's private
        // names as the second argument.
        assertEquals(Arrays.asList("Bob"), server.tab(server.player("Alice"), "/sharepos "));
        assertEquals(Arrays.asList("den"), server.tab(server.player("Alice"), "/sharepos Bob "));
        // extra completes its subcommand names, here heal for "h".
        assertEquals(Arrays.asList("heal"), server.tab(server.player("Alice"), "/extra h"));
        assertEquals(Arrays.asList("en", "de"), server.tab(server.player("Alice"), "/language "));
    }
}
