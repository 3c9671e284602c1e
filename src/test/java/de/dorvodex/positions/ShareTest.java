/*
 * Tests sharing a position between two players. Each test starts the plugin and runs a script of
 * steps: joins, teleports, chat commands, clicks and waits. It then checks the messages each
 * player was sent and the entries saved under private.<uuid> in data.yml. The first test shares
 * the sender's current location and has the receiver name it in chat. The second shares a named
 * private position, which keeps its name unless the receiver already has that name in any case.
 * The third covers the refusals.
 */
package de.dorvodex.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class ShareTest extends PluginTestBase {

    /**
     * Gives the last line sent to the player that holds a /savesharedpos click action, or null if
     * none was sent; reduce((a, b) -> b) keeps the final match.
     */
    private String lastClickable(String player) {
        return sent(player).stream().filter(line -> line.contains("[click: /savesharedpos ")).reduce((a, b) -> b).orElse(null);
    }

    @Test
    void sharedLocationIsSavedUnderANameTypedInChat() throws Exception {
        start();
        run("join Alice", "join Bob", "tp Alice 7 64 -3", "chat Alice /sharepos Bob");
        assertSent("Alice", String.format(Lang.SHARED_LOCATION, "Bob"));
        assertTrue(lastClickable("Bob").startsWith("§6Alice §8shared his/her location with §6you§8! Click §9here §8to save it. [click: /savesharedpos "));
        assertSent("Bob", "§6Alice §8=> §67 64 -3 §8=> §68 blocks away!");
        // The click brings the ENTER_NEW_NAME prompt, and Bob's next chat line, spot, is taken as
        // the name for the saved location.
        run("click Bob", "chat Bob spot", "wait 1");
        assertSent("Bob", Lang.ENTER_NEW_NAME);
        assertSent("Bob", String.format(Lang.SAVED_POSITION, "spot"));
        YamlConfiguration data = file("data.yml");
        // The saved x and z must be Alice's teleport coordinates, 7 and -3, not Bob's.
        assertEquals(7.0, data.getDouble("private." + uuid("Bob") + ".spot.x"));
        assertEquals(-3.0, data.getDouble("private." + uuid("Bob") + ".spot.z"));

        // With Bob in the nether, saving Alice's overworld location still succeeds, after a note
        // that the position lies in world and not in nether.
        run("tp Bob 0 64 0 nether", "chat Alice /sharepos Bob", "click Bob", "chat Bob far", "wait 1");
        assertSent("Bob", "§8This §6Position §8is in the world §6world §8not in §6nether");
        assertSent("Bob", String.format(Lang.SAVED_POSITION, "far"));
    }

    @Test
    void sharedPrivatePositionKeepsItsNameUnlessTaken() throws Exception {
        start();
        // A share naming an existing private position, here cave, is saved under that name on the
        // click without asking for one.
        run("join Alice", "join Bob", "chat Alice /privatepos base", "chat Alice /privatepos cave", "chat Alice /sharepos Bob cave", "click Bob");
        assertSent("Alice", String.format(Lang.SHARED_POSITION, "cave", "Bob"));
        assertSent("Bob", String.format(Lang.SAVED_POSITION, "cave"));

        // Bob's BASE blocks the shared base even though the case differs, so the click only brings
        // POSITION_ALREADY_EXISTS.
        run("chat Bob /privatepos BASE", "chat Alice /sharepos Bob base", "click Bob");
        assertSent("Bob", Lang.POSITION_ALREADY_EXISTS);
        // On the next share of base, Bob is expected to see NOT_POSSIBLE_AT_THE_MOMENT and still
        // end up with the position saved as base2.
        run("chat Alice /sharepos Bob base", "click Bob", "chat Bob base2", "wait 1");
        assertSent("Bob", Lang.NOT_POSSIBLE_AT_THE_MOMENT);
        assertSent("Bob", String.format(Lang.SAVED_POSITION, "base2"));
        assertTrue(file("data.yml").isSet("private." + uuid("Bob") + ".base2"));
    }

    @Test
    void shareNeedsAnotherOnlinePlayerAndAnOwnPosition() throws Exception {
        start();
        // Each command meets one refusal, in order: no arguments, an unknown player, the sender's
        // own name in lower case, and a position Alice does not have.
        run("join Alice", "join Bob", "chat Alice /sharepos", "chat Alice /sharepos Nobody", "chat Alice /sharepos alice",
                "chat Alice /sharepos Bob nothing");
        assertSent("Alice", String.format(Lang.SYNTAX_ERROR, "sharepos <Player> [Position]"));
        assertSent("Alice", Lang.UNKNOWN_PLAYER);
        assertSent("Alice", Lang.SELF_PLAYER);
        assertSent("Alice", Lang.NO_PRIVATE_POS_NAMED_LIKE_THIS);
        // None of the refused shares may put a save offer in Bob's messages.
        assertEquals(null, lastClickable("Bob"));
    }
}
