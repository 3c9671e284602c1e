/*
 * Holds the plugin's player-facing text in static string fields that load fills for English or
 * German. Until load has run, every field except INVALID_LANGUAGE is null, so callers must call
 * load before reading any of them. The strings carry Minecraft § colour codes and %s placeholders
 * that callers fill in the order the sentence names them. An unknown language code falls back to
 * English and makes load return false, so the caller can show INVALID_LANGUAGE.
 */
package de.dorvodex.positions;

public class Lang {
    /**
     * This is a constant that load never assigns, so it can be read before any language has loaded
     * and can report the English fallback itself.
     */
    public static final String INVALID_LANGUAGE = "§cInvalid language specified. Using English for now.";

    /**
     * These fields hold the active language's text and are overwritten on each load call. Each
     * case branch has to assign every field, or switching language would leave some strings from
     * the previous language in place.
     */
    public static String ENABLED_PLUGIN, DISABLED_PLUGIN, ONLY_POSSIBLE_FOR_PLAYERS,
            CREATED_POS, CREATED_PRIVATE_POS, EXISTING_POSITIONS, EXISTING_PRIVATE_POSITIONS,
            NO_POSITIONS, NO_PRIVATE_POSITIONS, DELETED_POS, DELETED_PRIVATE, RESET_PRIVATE, RESET_POSITION,
            NO_POS_NAMED_LIKE_THIS, NO_PRIVATE_POS_NAMED_LIKE_THIS, JOIN_MESSAGE,
            RELOAD_CONFIG, SHARED_LOCATION, SHARED_POSITION, RECEIVED_LOCATION, RECEIVED_POSITION,
            POSITION_ALREADY_EXISTS, ENTER_NEW_NAME, SAVED_POSITION, PATH_DISABLED, PATH_ENABLED,
            PATH_REACHED, ABOVE, BELOW, PIN_ENABLED, PIN_DISABLED, PIN_REACHED, PROVIDE_POSITION,
            POSITION_IN_ANOTHER_WORLD, POSITION_NOT_FOUND, SYNTAX_ERROR, NOT_POSSIBLE_AT_THE_MOMENT,
            UNKNOWN_PLAYER, SELF_PLAYER, DEATH_ERROR, ENABLE_IN_THE_CONFIG, OP_JOIN_MESSAGE,

    // Teams
    TEAM_MESSAGE_ERROR, TEAM_NAME_ERROR, TEAM_CREATE_MESSAGE;

    /**
     * Returns true when the code matched a known language. A null argument throws a
     * NullPointerException at toLowerCase.
     */
    public static boolean load(String language) {
        // Lower-casing first makes matching case-insensitive, so "EN" and "De" select the same
        // branches as "en" and "de".
        switch(language.toLowerCase()) {
            case "en":
                ENABLED_PLUGIN = "Plugin was enabled successfully.";
                DISABLED_PLUGIN = "Plugin is now disabled.";
                ONLY_POSSIBLE_FOR_PLAYERS = "§cOnly possible for players.";
                CREATED_POS = "§8You have created the position §6%s§8!";
                CREATED_PRIVATE_POS = "§8You have created the private position §6%s§8!";
                EXISTING_POSITIONS = "§8The following positions exist:";
                EXISTING_PRIVATE_POSITIONS = "§8The following private positions exist:";
                NO_POSITIONS = "§8There are §6no positions.";
                NO_PRIVATE_POSITIONS = "§8There are no private positions.";
                DELETED_POS = "§8Position §6%s §8was deleted sucessfully!";
                DELETED_PRIVATE = "§8Privat Position §6%s §8sucessfully deleted!";
                RESET_PRIVATE = "§8You have successfully deleted §6all §8private positions!";
                RESET_POSITION = "§8You have successfully deleted §6all §8positions!";
                NO_POS_NAMED_LIKE_THIS = "§cThere is no position named like this.";
                NO_PRIVATE_POS_NAMED_LIKE_THIS = "§cThere is no private position named like this.";
                JOIN_MESSAGE = "§8On this server is the plugin §6Positions §8installed. If you want to see §6all commands §8type §6`/help Positions`";
                RELOAD_CONFIG = "§8The §6Config §8was sucessfully reloaded!";
                SHARED_LOCATION = "§8You have shared §6your §8location with §6%s§8!";
                SHARED_POSITION = "§8You have shared your position §6%s §8with §6%s§8!";
                // The pipes set the clickable word "here" apart from the rest of the sentence.
                // Both languages use the same markers, so any split on "|" yields three parts in
                // either language.
                RECEIVED_LOCATION = "§6%s §8shared his/her location with §6you§8! Click |§9here| §8to save it.";
                // This string takes two placeholders: the sharing player's name, then the position
                // name.
                RECEIVED_POSITION = "§6%s §8shared his/her position §6%s with §6you§8! Click |§9here| §8to save it.";
                POSITION_ALREADY_EXISTS = "§cYou already have a position named like this.";
                ENTER_NEW_NAME = "§8Please enter a new name for the position.";
                SAVED_POSITION = "§8Successfully saved the position §6%s§8.";
                // The embedded \n sends the message as two chat lines: the notice, then how to
                // re-enable it.
                PATH_DISABLED = "§4Path disabled.\n§8Use §6/path <Pos> §8to enable it.";
                PATH_ENABLED = "§aPath for position §2%s §aenabled.";
                // This string takes three placeholders: the position name, the block distance,
                // then the ABOVE or BELOW word. For example, "home", 5 and ABOVE give "...reached
                // the position home. It's 5 blocks above you."
                PATH_REACHED = "§8You've reached the position §6%s§8. It's §6%s §8blocks %s you.";
                // The direction words are separate fields so the word passed into PATH_REACHED is
                // translated along with the rest of the sentence.
                ABOVE = "above"; BELOW = "below";
                PIN_ENABLED = "§aPin for position §2%s §aenabled.";
                PIN_DISABLED = "§4Pin disabled.\n§8Use §6/pin <Pos> §8to enable it.";
                PIN_REACHED = "§8You've reached the position §6%s§8.";
                PROVIDE_POSITION = "§8Please specify a position.";
                POSITION_IN_ANOTHER_WORLD = "§8The position you were following is now in another world.";
                // The %s here is the command label, so the hint shows whichever alias the player
                // typed.
                POSITION_NOT_FOUND = "§8Position not found. If it's a private position, use §c/%s <Pos> private§8.";
                SYNTAX_ERROR = "§8Please use §c/%s§8.";
                NOT_POSSIBLE_AT_THE_MOMENT = "§cNot possible at the moment.";
                UNKNOWN_PLAYER = "§cUnknown player.";
                SELF_PLAYER = "§cThat's you ;)";
                DEATH_ERROR = "§4You have to enable DeathCoords in Config!";
                ENABLE_IN_THE_CONFIG = "§cYou have to enable this feature in the config to use it.";
                OP_JOIN_MESSAGE = "§8On this server is the plugin §6Positions §8installed. If you want to configure this Plugin, take a look at the config!";

                TEAM_MESSAGE_ERROR = "§8Pls give us more Details. §6/team add <teamname>";
                TEAM_NAME_ERROR = "§8Pls do §6/team add <teamname>";
                // Unlike the other messages, this one uses a named %team% token instead of %s, so
                // filling it needs a text replacement rather than positional substitution.
                TEAM_CREATE_MESSAGE = "§8The Team §6%team% §8was sucessfully created!";

                break;
            // The German branch sets the same fields with the same placeholders in the same order,
            // so the code that fills them works unchanged for either language.
            case "de":
                ENABLED_PLUGIN = "Plugin wurde erfolgreich geladen.";
                DISABLED_PLUGIN = "Plugin ist jetzt disabled.";
                ONLY_POSSIBLE_FOR_PLAYERS = "§cNur für Spieler möglich.";
                CREATED_POS = "§8Du hast die Position §6%s §8erfolgreich erstellt!";
                CREATED_PRIVATE_POS = "§8Du hast die private Position §6%s§8 erstelltS!";
                EXISTING_POSITIONS = "§8Diese Positionen existieren:";
                EXISTING_PRIVATE_POSITIONS = "§8Diese privaten Positionen existieren:";
                NO_POSITIONS = "§8Es existieren keine Positionen.";
                NO_PRIVATE_POSITIONS = "§8Es existieren §6keine privaten Positionen.";
                DELETED_POS = "§8Position %s wurde erfolgreich gelöscht!";
                DELETED_PRIVATE = "§8Private Position §6%s §8erfolgreich gelöscht!";
                RESET_PRIVATE = "§8Du hast erfolgreich §6alle §8privaten Positionen gelöscht!";
                RESET_POSITION = "§8Du hast erfolgreich §6alle §8Positionen gelöscht!";
                NO_POS_NAMED_LIKE_THIS = "§cEs gibt keine Position mit diesem Namen.";
                NO_PRIVATE_POS_NAMED_LIKE_THIS = "§cEs gibt keine private Position mit diesem Namen.";
                JOIN_MESSAGE = "§8Auf dem Server ist das Plugin §6Positions §8installiert. Wenn du §6alle Commands §8sehen willst tippe §6`/help Positions`";
                RELOAD_CONFIG = "§8Die §6Config §8wurde erfolgreich neu geladen!";
                SHARED_LOCATION = "§8Du hast §6deine §8Position mit §6%s §8geteilt!";
                SHARED_POSITION = "§8Du hast deine Position §6%s §8mit §6%s §8geteilt!";
                RECEIVED_LOCATION = "§6%s §8hat seine/ihre Position mit §6dir §8geteilt! Klicke |§9hier|§8, um sie zu speichern.";
                RECEIVED_POSITION = "§6%s §8hat seine/ihre Position §6%s mit §6dir §8geteilt! Klicke |§9hier|§8, um sie zu speichern.";
                POSITION_ALREADY_EXISTS = "§cDU hast schon eine Position mit diesem Namen.";
                ENTER_NEW_NAME = "§8Bitte gebe einen neuen Namen für die Position ein.";
                SAVED_POSITION = "§8Position §6%s §8erfolgreich gespeichert.";
                PATH_DISABLED = "§4Pfad deaktiviert.\n§8Nutze §6/path <Pos>§8, um ihn zu aktivieren.";
                PATH_ENABLED = "§aPfad für Position §2%s §aaktiviert.";
                PATH_REACHED = "§8Du hast die Position §6%s §8erreicht. Sie ist §6%s §8Blöcke %s dir.";
                ABOVE = "über"; BELOW = "unter";
                PIN_ENABLED = "§aPin für Position §2%s §aaktiviert.";
                PIN_DISABLED = "§4Pin deaktiviert.\n§8Nutze §6/pin <Pos>§8, um ihn zu aktivieren.";
                PIN_REACHED = "§8Du hast die Position §6%s §8erreicht.";
                PROVIDE_POSITION = "§8Bitte eine Position angeben.";
                POSITION_IN_ANOTHER_WORLD = "§8Die Position, der du gefolgt bist, ist jetzt in einer anderen Welt.";
                POSITION_NOT_FOUND = "§8Position nicht gefunden. Wenn es eine private Position ist, nutze §c/%s <Pos> private§8.";
                SYNTAX_ERROR = "§8Bitte nutze §c/%s§8.";
                NOT_POSSIBLE_AT_THE_MOMENT = "§cDas ist im Moment nicht möglich.";
                UNKNOWN_PLAYER = "§cUnbekannter Spieler.";
                SELF_PLAYER = "§cDas bist du ;)";
                DEATH_ERROR = "§4Aktiviere DeathCoords bitte in der Config um das zu nutzen!";
                ENABLE_IN_THE_CONFIG = "§cDu musst dieses Feature in der Config aktivieren, um es nutzen zu können.";
                OP_JOIN_MESSAGE = "§8Auf dem Server ist das Plugin §6Positions §8installiert. Wenn du §6das Plugin §8einrichten willst schau doch mal in die §6Config!";

                TEAM_MESSAGE_ERROR = "§8Bitte gebe mehr Details an. §6/team add <teamname>";
                TEAM_NAME_ERROR = "§8Pls mach §6/team add <teamname>";
                TEAM_CREATE_MESSAGE = "§8Das Team §6%team% §8wurde erfolgreich erstellt!";

                break;
            default:
                // The recursive call cannot loop, because "en" always matches the first case. It
                // leaves every field in English before false reports the fallback.
                load("en");
                return false;
        }
        return true;
    }
}
