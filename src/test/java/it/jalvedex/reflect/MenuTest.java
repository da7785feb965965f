/*
 * Tests the alert menu an op opens with the security menu command. Each alert shows as one paper
 * item named after the player, a click opens a details view, and another click returns to the
 * list. Alerts come in pages of 18 with next and previous items, and the menu manager keeps the
 * session until the inventory closes. Each test starts a server with Alice as an op, and alerts
 * come from Bob's out-of-border positions.
 */
package it.jalvedex.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class MenuTest {

    private StandInServer server;
    private StandInPlayer alice;

    @BeforeEach
    void start() throws Exception {
        server = StandIn.start("v1_12_R1");
        alice = StandIn.join(server, "Alice", true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Joins Bob, so it is called only once per test. It then sends count positions whose x grows
     * by one each, which gives each alert a different lore.
     */
    private void alerts(int count) {
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        for (int i = 0; i < count; i++) {
            StandIn.send(server, bob, StandIn.POSITION, StandIn.position(4.0E7 + i, 64, 0));
        }
    }

    private Inventory open() {
        return alice.getOpenInventory().getTopInventory();
    }

    @Test
    void theMenuShowsOneItemPerAlertAndAClickOpensItsDetails() {
        alerts(3);
        server.dispatchCommand(alice, "security menu");
        assertEquals("Security alerts", open().getTitle());
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(Material.PAPER, open().getItem(slot).getType());
            assertEquals("Bob", open().getItem(slot).getItemMeta().getDisplayName());
        }
        assertNull(open().getItem(3));
        assertTrue(open().getItem(0).getItemMeta().getLore().contains("Check: POSITION_A"));
        // The values sent are 4.0E7, 4.0E7 + 1 and 4.0E7 + 2, so slot 0 showing 4.0000002E7 means
        // the newest alert comes first.
        assertTrue(open().getItem(0).getItemMeta().getLore().contains(": 4.0000002E7"));
        // Clicks in the menu are cancelled; slot 8 of the details view returns to the list.
        assertTrue(alice.click(0).isCancelled());
        assertEquals("Alert details", open().getTitle());
        assertTrue(open().getItem(0).getItemMeta().getLore().contains(": 4.0000002E7"));
        assertEquals("Position outside the world border", open().getItem(1).getItemMeta().getDisplayName());
        alice.click(8);
        assertEquals("Security alerts", open().getTitle());
    }

    @Test
    void thePageItemsPageAndClosingEndsTheSession() {
        alerts(20);
        server.dispatchCommand(alice, "security menu");
        // With 20 alerts, the first page holds 18 in slots 0 to 17, with the next-page item in
        // slot 26; the second page holds the other 2, with the previous-page item in slot 18.
        assertEquals(Material.PAPER, open().getItem(17).getType());
        assertNull(open().getItem(18));
        assertEquals("Next page", open().getItem(26).getItemMeta().getDisplayName());
        alice.click(26);
        assertEquals(Material.PAPER, open().getItem(1).getType());
        assertNull(open().getItem(2));
        assertNull(open().getItem(26));
        assertEquals("Previous page", open().getItem(18).getItemMeta().getDisplayName());
        alice.click(18);
        assertEquals(Material.PAPER, open().getItem(17).getType());
        InventoryFutureSource menus = StandIn.core(server).getMenuManager();
        // The session is found while the menu is open and is gone once it closes, after which
        // clicks are no longer cancelled.
        assertTrue(menus.resolve(new Object[]{alice}).isPresent());
        alice.closeInventory();
        assertFalse(menus.resolve(new Object[]{alice}).isPresent());
        assertFalse(alice.click(0).isCancelled());
    }
}
