/*
 * Drives the plugin through scripted console lines and checks what each player was sent for pin,
 * path and teleport. Each test starts in a fresh server folder, saves a public home at the origin
 * for an operator named Alice, and moves her 30 blocks away. Messages are compared as exact
 * strings, colour codes included, with tagged entries for action bar, block, particle and teleport
 * output.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Pin, path and teleport: following a stored position. */
class FollowTest extends PluginTestBase {

    private void homeAtSpawnAndAliceAway() throws Exception {
        // Alice becomes operator before /pos because public positions need a permission by
        // default; standing at 0 64 30 puts her 30 blocks from home.
        run("join Alice", "op Alice", "chat Alice /pos home", "tp Alice 0 64 30");
    }

    @Test
    void pinShowsTheDistanceUntilReached() throws Exception {
        start();
        homeAtSpawnAndAliceAway();
        run("chat Alice /pin home", "wait 10");
        assertSent("Alice", String.format(Lang.PIN_ENABLED, "home"));
        // The action bar shows home's coordinates and the distance 30, from 0 64 0 to 0 64 30.
        assertSent("Alice", "[action bar] §4X Y Z §2=> §4 0 64 0§4 => §2 30 §4Blocks!");
        // At 1 64 1 home counts as reached and the pin ends, so a bare /pin afterwards only asks
        // for a position.
        run("tp Alice 1 64 1", "wait 10", "chat Alice /pin");
        assertSent("Alice", String.format(Lang.PIN_REACHED, "home"));
        assertSent("Alice", Lang.PROVIDE_POSITION);

        // A bare /pin while a pin is active turns it off instead.
        run("chat Alice /pin home", "chat Alice /pin");
        assertSent("Alice", Lang.PIN_DISABLED);
        // Covers a wrong section word, a private lookup where Alice has no private home, and a pin
        // whose position lies in another world.
        run("chat Alice /pin home x", "chat Alice /pin home private", "chat Alice /pin home public", "tp Alice 0 64 0 nether", "wait 10");
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "pin <Pos> [public|private]"));
        assertSent("Alice", String.format(Lang.POSITION_NOT_FOUND, "pin"));
        assertSent("Alice", Lang.POSITION_IN_ANOTHER_WORLD);
    }

    @Test
    void pinStartsAPathWhenConfiguredAndEndsIt() throws Exception {
        start("path:", "  auto_enable_when_pin: true");
        homeAtSpawnAndAliceAway();
        run("chat Alice /pin home", "wait 20");
        // The beacon is placed one block below home, at y 63.
        assertSent("Alice", "[block] 0 63 0 BEACON");
        run("chat Alice /pin", "wait 20");
        // When the pin ends, the last block sent puts the corner of the base, at -1 62 -1, back to
        // stone.
        assertEquals("[block] -1 62 -1 STONE", sent("Alice").get(sent("Alice").size() - 1));
    }

    @Test
    void pinAndPathEndWhenTheirPositionIsDeleted() throws Exception {
        start("path:", "  auto_enable_when_pin: true");
        homeAtSpawnAndAliceAway();
        // Deleting the position while pin and path run must end both without a task failing, so
        // the two bare commands after it just ask for a position.
        run("chat Alice /pin home", "wait 20", "chat Alice /delpos home", "wait 20", "chat Alice /pin", "chat Alice /path");
        assertEquals("[block] -1 62 -1 STONE", sent("Alice").get(sent("Alice").size() - 3));
        assertEquals(Arrays.asList(Lang.PROVIDE_POSITION, Lang.PROVIDE_POSITION), sent("Alice").subList(sent("Alice").size() - 2, sent("Alice").size()));
        assertFalse(server.console.contains("[SEVERE] A task threw"));
    }

    @Test
    void pathDrawsABeaconAndParticlesUntilReached() throws Exception {
        start();
        homeAtSpawnAndAliceAway();
        run("chat Alice /path home");
        assertSent("Alice", String.format(Lang.PATH_ENABLED, "home"));
        assertSent("Alice", "[block] 0 63 0 BEACON");
        assertSent("Alice", "[block] -1 62 -1 IRON_BLOCK");
        // Sixty red dust particles run along the line from just in front of Alice at z 29.5 to
        // just off home at x 0.5.
        assertTrue(sent("Alice").stream().anyMatch(line -> line.startsWith("[particles] REDSTONE x60: world 0.0 64.0 29.5 .. world 0.5 64.0 0.0")), () -> "" + sent("Alice"));
        run("tp Alice 0 70 1", "wait 20");
        // From 0 70 1 home is six blocks below, which the reach message reports.
        assertSent("Alice", String.format(Lang.PATH_REACHED, "home", 6, Lang.BELOW));
        assertSent("Alice", "[block] 0 63 0 STONE");

        run("chat Alice /path", "chat Alice /path home x", "chat Alice /path nothing", "tp Alice 0 64 30",
                "chat Alice /path home", "chat Alice /path");
        assertSent("Alice", Lang.PROVIDE_POSITION);
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "path <Pos> [public|private]"));
        assertSent("Alice", String.format(Lang.POSITION_NOT_FOUND, "path"));
        assertSent("Alice", Lang.PATH_DISABLED);
        // Counting messages before the wait proves that no further blocks or particles arrive
        // afterwards.
        int sentBefore = sent("Alice").size();
        run("wait 20");
        assertEquals(sentBefore, sent("Alice").size(), "a turned off path is drawn no more");
    }

    @Test
    void pathCanBeTurnedOffInTheConfig() throws Exception {
        start("path:", "  enabled: false");
        homeAtSpawnAndAliceAway();
        run("chat Alice /path home");
        assertSent("Alice", Lang.ENABLE_IN_THE_CONFIG);
        assertFalse(sent("Alice").contains("[block] 0 63 0 BEACON"));
    }

    @Test
    void teleportToPublicAndPrivatePositions() throws Exception {
        start();
        homeAtSpawnAndAliceAway();
        // HOME finds home despite its case; den is private, so only the form with "private" finds
        // it; the last line runs from the console.
        run("chat Alice /privatepos den", "tp Alice 5 64 5", "chat Alice /teleportpos HOME", "chat Alice /teleportpos den private",
                "chat Alice /teleportpos den", "chat Alice /teleportpos home x", "chat Alice /teleportpos", "teleportpos home");
        assertSent("Alice", "[teleport] world 0.0 64.0 0.0");
        assertSent("Alice", "[teleport] world 0.0 64.0 30.0");
        assertSent("Alice", String.format(Lang.POSITION_NOT_FOUND, "teleportpos"));
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "teleportpos <Pos> [public|private]"));
        assertSent("Alice", Lang.PROVIDE_POSITION);
        assertTrue(server.console.contains(Lang.ONLY_POSSIBLE_FOR_PLAYERS));
    }
}
