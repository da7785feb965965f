// Part of the server stand-in: an online player.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity {
    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();

    Spigot spigot();

    abstract class Spigot {
        public abstract void sendMessage(BaseComponent component);
    }
}
