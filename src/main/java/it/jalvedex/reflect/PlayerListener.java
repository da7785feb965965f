/*
 * Bukkit listener that has the injector attach to each player who joins and detach from each
 * player who quits. It also routes teleport events to the player's protocol state.
 */
package it.jalvedex.reflect;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Protects each player that joins, lets go of each that quits, and keeps the players' last
 * teleport times.
 */
public class PlayerListener implements Listener {

    private final LPXMain main;

    public PlayerListener(LPXMain main) {
        this.main = main;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        main.injector.inject(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        main.injector.uninject(event.getPlayer(), false);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        // Players for whom the injector holds no state are skipped. PlayerPortalEvent is a
        // subclass of PlayerTeleportEvent, so portal travel arrives here too and updates the
        // portal time instead of the plain teleport time.
        main.injector.getPlayer(event.getPlayer()).ifPresent(player -> {
            if (event instanceof PlayerPortalEvent) {
                player.updateLastPortalTeleport();
            } else {
                player.updateLastTeleport();
            }
        });
    }
}
