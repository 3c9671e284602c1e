// Bukkit stand-in (stubs/): not the real Bukkit API, only what Positions and bStats call.
package org.bukkit;

public enum ChatColor {
    /**
     * Only YELLOW exists here. Bukkit has every colour.
     */
    YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    /** Turns altColorChar followed by a colour or format code into the § prefix. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
