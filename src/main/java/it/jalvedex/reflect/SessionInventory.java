/*
 * Builds a menu of one row and nine slots whose renderer reads the player's current selection from
 * the menu manager. When a selection exists, slot 0 shows the alert's icon and slot 1 a book with
 * its check's description. Slot 8 always holds an arrow that reopens the history. The key given to
 * open is captured by the renderer and passed to every cell and item call.
 */
package it.jalvedex.reflect;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Builds the details menu of the alert a player picked in the history: the alert, its check's
 * description, and an item back to the history.
 */
public class SessionInventory {

    private static final int BACK_SLOT = 8;

    private final LPXMain main;

    public SessionInventory(LPXMain main, long key) {
        this.main = main;
    }

    public InventoryOpener open(Object[] args) {
        long key = (Long) args[0];
        return InventoryOpener.createOpenState(new Object[]{key})
                .manager(main.getMenuManager())
                .title("alert")
                .name("Alert details")
                .size(1, 9)
                .view((InventoryRenderer) renderArgs -> render(renderArgs, key))
                .build();
    }

    private Object render(Object[] args, long key) {
        Player player = (Player) args[0];
        NodeBuilder contents = (NodeBuilder) args[2];
        // Without a selection only the back arrow is drawn. The selection is cast to AlertRecord,
        // so any other object stored there fails at this point.
        main.getMenuManager().getSelection(new Object[]{player}).ifPresent(selected -> {
            AlertRecord record = (AlertRecord) selected;
            contents.setCell(key, 0, 0, new MenuItem(InventoryFactory.icon(record, key), event -> { }));
            contents.setCell(key, 0, 1, new MenuItem(InventoryFactory.named(Material.BOOK,
                    record.getCheck().getType().getDescription(), key), event -> { }));
        });
        contents.setCell(key, 0, BACK_SLOT, new MenuItem(InventoryFactory.named(Material.ARROW, "Back", key),
                event -> main.getSessionHolder().getResult(new Object[0]).openInventory(new Object[]{player, key})));
        return contents;
    }
}
