// Part of the server stand-in: player game modes.
package org.bukkit;

public enum GameMode {
    /**
     * Bukkit's adventure and spectator modes are missing.
     */
    SURVIVAL, CREATIVE
}
