/*
 * Registry of ProtocolPlayer objects keyed by player UUID, with calls to inject and uninject a
 * Bukkit player and to look up its ProtocolPlayer as an Optional.
 */
package it.jalvedex.lpx.api.protocol;

import it.jalvedex.lpx.api.player.ProtocolPlayer;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface LPXInjector {

    Map<UUID, ProtocolPlayer> getPlayers();

    boolean inject(Player player);

    void uninject(Player player, boolean disable);

    Optional<ProtocolPlayer> getPlayer(Player player);
}
