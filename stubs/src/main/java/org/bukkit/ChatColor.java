// Part of the server stand-in: chat colour codes.
package org.bukkit;

public enum ChatColor {
    GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
