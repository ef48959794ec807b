// Stand-in of the Bukkit API: the colours the plugins use, each written as the section sign and its code.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'),
    YELLOW('e'), WHITE('f'), RESET('r');

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", "");
    }

    /** Each altChar followed by a colour code becomes the section sign with that code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
