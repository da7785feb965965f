/*
 * Keeps three per-player maps: the menu a player has open, the NodeBuilder contents drawn for
 * them, and a selection carried from one menu to the next. setOpened and setSession fill or clear
 * the first two. onClick maps a raw slot to a cell of the contents and runs its item. onClose and
 * onQuit end the session, and only onQuit drops the selection.
 */
package it.jalvedex.reflect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The menu manager: which menu each player has open and the contents shown to them. A click in an
 * open menu is cancelled and runs the clicked item's action; closing the menu or quitting ends the
 * player's session.
 */
public class InventoryFutureSource implements AccessRule, CustomPlayerInventoryController, Listener {

    /**
     * findFiller returns the first filler that accepts a type, so InventoryCreator is asked before
     * ContainerInventoryHandler.
     */
    private final List<InventoryFiller> fillers = List.of(new InventoryCreator(), new ContainerInventoryHandler());
    /**
     * Concurrent maps, so getViewers can iterate while other threads add or remove players without
     * a ConcurrentModificationException.
     */
    private final Map<Player, InventoryOpener> opened = new ConcurrentHashMap<>();
    private final Map<Player, NodeBuilder> sessions = new ConcurrentHashMap<>();
    private final Map<Player, Object> selections = new ConcurrentHashMap<>();

    public Optional findOpened(Object[] args) {
        return Optional.ofNullable(opened.get(args[0]));
    }

    public void setOpened(Object[] args) {
        Player player = (Player) args[0];
        // A null menu clears the entry, because ConcurrentHashMap rejects null values and put
        // would throw.
        if (args[1] == null) {
            opened.remove(player);
        } else {
            opened.put(player, (InventoryOpener) args[1]);
        }
    }

    public void setSession(Object[] args) {
        Player player = (Player) args[0];
        // The contents are taken from args[2] and args[1] is not read; a null value clears the
        // entry, as in setOpened.
        if (args[2] == null) {
            sessions.remove(player);
        } else {
            sessions.put(player, (NodeBuilder) args[2]);
        }
    }

    /**
     * The first filler that opens the inventory type.
     */
    public Optional<InventoryFiller> findFiller(Object[] args) {
        InventoryType type = (InventoryType) args[0];
        long key = (Long) args[1];
        // args[1] must be a Long, since the unboxing cast throws on anything else.
        return fillers.stream().filter(filler -> filler.canOpen(new Object[]{key, type})).findFirst();
    }

    public Optional resolve(Object[] args) {
        return Optional.ofNullable(sessions.get(args[0]));
    }

    @Override
    public Optional getForPlayer(Object[] args) {
        return resolve(args);
    }

    @Override
    public Collection getViewers(Object[] args) {
        List<Player> viewers = new ArrayList<>();
        opened.forEach((player, menu) -> {
            // Menus are compared by identity, so only players viewing this exact menu instance are
            // returned.
            if (menu == args[0]) {
                viewers.add(player);
            }
        });
        return viewers;
    }

    /**
     * Keeps what a player picked in one menu for the next menu to show.
     */
    public void select(Object[] args) {
        // ConcurrentHashMap throws NullPointerException on a null value, so args[1] must not be
        // null.
        selections.put((Player) args[0], args[1]);
    }

    public Optional getSelection(Object[] args) {
        return Optional.ofNullable(selections.get(args[0]));
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        InventoryOpener menu = opened.get(player);
        NodeBuilder contents = sessions.get(player);
        // A click is handled only when both a menu and its contents are stored; otherwise the
        // event is left as it is and not cancelled.
        if (menu == null || contents == null) {
            return;
        }
        // Every click in a tracked menu is cancelled, including clicks on slots below the menu's
        // cells, so no item moves.
        event.setCancelled(true);
        int columns = menu.getColumns(new Object[0]);
        int slot = event.getRawSlot();
        MenuItem[][] fields = contents.getCells();
        // Raw slots count row by row, so slot 26 in a 9-column menu is row 2, column 8. Negative
        // slots, which lie outside the window, and slots past the last row, which are the player's
        // own inventory, are skipped.
        if (slot >= 0 && slot / columns < fields.length) {
            MenuItem item = fields[slot / columns][slot % columns];
            if (item != null) {
                item.click(new Object[]{event});
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        end((Player) event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        end(event.getPlayer());
        // The selection survives closing a menu so that it can feed the next one; it is dropped
        // only when the player quits.
        selections.remove(event.getPlayer());
    }

    private void end(Player player) {
        // Contents are dropped only if a menu was tracked, so closing an ordinary inventory leaves
        // a stored session untouched.
        if (opened.remove(player) != null) {
            sessions.remove(player);
        }
    }
}
