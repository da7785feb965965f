/*
 * create builds a menu of 3 rows and 9 columns whose view is render, which runs each time the menu
 * opens. render turns every AlertRecord in the core's history into a MenuItem, lets the pagination
 * place one page of them from the top-left, and adds previous and next arrows only where a
 * neighbouring page exists.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Builds the alert history menu: one item per alert the core keeps, newest first, two rows a page,
 * with the page items in the last row. Clicking an alert opens its details.
 */
public class InventoryFactory {

    /**
     * Two full rows of nine, which leaves the third row free for the arrows.
     */
    private static final int PAGE_SIZE = 18;
    /**
     * Slots count row by row from 0, so 18 is row 2, column 0 and 26 is row 2, column 8, the two
     * ends of the last row; the divisions below turn them back into row and column.
     */
    private static final int PREVIOUS_SLOT = 18;
    private static final int NEXT_SLOT = 26;

    private final LPXMain main;

    public InventoryFactory(LPXMain main) {
        this.main = main;
    }

    /**
     * args[0] must be a Long; it is passed to the open state as its key.
     */
    public InventoryOpener create(Object[] args) {
        long key = (Long) args[0];
        return InventoryOpener.createOpenState(new Object[]{key})
                .manager(main.getMenuManager())
                .title("alerts")
                .name("Security alerts")
                .size(3, 9)
                .view((InventoryRenderer) this::render)
                .build();
    }

    /**
     * args holds the player at 0, a Long key at 1 and the contents at 2, the order the
     * InventoryRenderer is called with.
     */
    private Object render(Object[] args) {
        Player player = (Player) args[0];
        long key = (Long) args[1];
        NodeBuilder contents = (NodeBuilder) args[2];
        InventoryOpener menu = contents.getMenu();
        List<MenuItem> items = new ArrayList<>();
        for (AlertRecord record : main.getAlertHistory()) {
            // The lambda captures this player and record, so each item opens the details of its
            // own alert.
            items.add(new MenuItem(icon(record, key), event -> {
                // select runs first, so the record is already the player's selection when the next
                // menu opens.
                main.getMenuManager().select(new Object[]{player, record});
                // The numbers passed to buildSession here are fixed, the same on every click.
                main.getSessionHolder().buildSession(new Object[]{0, 0x1234, 0x56789ABC}).openInventory(new Object[]{player, key});
            }));
        }
        Cursor cursor = contents.getPagination()
                .setPageSize(new Object[]{PAGE_SIZE})
                .setItems(new Object[]{items.toArray(new MenuItem[0])});
        // The page is captured before the arrows are built, so they open the pages next to the one
        // drawn. Drawing page 2, for example, gives arrows to pages 1 and 3.
        int page = cursor.getIndex(new Object[0]);
        // Items are laid out row by row starting at row 0, column 0, filling the two rows above
        // the arrows.
        cursor.addToIterator(new Object[]{contents.newIterator(Flags.HORIZONTAL, key, 0, 0), key});
        // The first page has no previous arrow and the last page has no next arrow, so a single
        // page shows neither.
        if (!cursor.isAtStart(new Object[]{key})) {
            contents.setCell(key, PREVIOUS_SLOT / 9, PREVIOUS_SLOT % 9, new MenuItem(named(Material.ARROW, "Previous page", key),
                    event -> menu.doOpen(new Object[]{player, page - 1, key})));
        }
        if (!cursor.isAtLastPage(new Object[]{key})) {
            contents.setCell(key, NEXT_SLOT / 9, NEXT_SLOT % 9, new MenuItem(named(Material.ARROW, "Next page", key),
                    event -> menu.doOpen(new Object[]{player, page + 1, key})));
        }
        return contents;
    }

    static org.bukkit.inventory.ItemStack icon(AlertRecord record, long key) {
        List<String> lore = new ArrayList<>();
        lore.add("Check: " + record.getCheck().getType().name());
        // A new SimpleDateFormat is made on every call, and the time is shown in the server's
        // default time zone.
        lore.add("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getTime())));
        for (FlagInfo info : record.getInfos()) {
            lore.add(info.getName() + ": " + info.getValue());
        }
        return new ItemBuilder(Material.PAPER)
                .displayName(new Object[]{key, record.getPlayerName()})
                .loreLines(new Object[]{lore.toArray(new String[0]), key})
                .getItem(new Object[0]);
    }

    static org.bukkit.inventory.ItemStack named(Material material, String name, long key) {
        return new ItemBuilder(material).displayName(new Object[]{key, name}).getItem(new Object[0]);
    }
}
