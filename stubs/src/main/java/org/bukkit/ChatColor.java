// Part of the server stand-in: chat colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_GRAY('8'), GRAY('7'), RED('c'), GREEN('a'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
