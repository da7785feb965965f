/*
 * Opens a player's inventory view and closes it again, working with a shared manager that stores,
 * per player, the open opener and the session, and holds the fillers that build inventories by
 * type. doOpen first runs the close handlers of any opener the player already has open and clears
 * that record. It then creates a GameBoard session at the requested page, stores it, lets the
 * renderer run on it, asks the filler for this opener's type to build the Bukkit inventory, and
 * records this opener as open. closeView runs the same close handlers, clears the open record,
 * closes the client's inventory and drops the session. Fields are filled only through the static
 * setters, so each one stays unset until its setter has run.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class InventoryOpener {
    /**
     * Shared store that doOpen and closeView read and write for per-player state, so two openers
     * for the same player affect each other through it.
     */
    private final InventoryFutureSource manager;
    private String title;
    private String name;
    private InventoryType type;
    private int rows;
    private int columns;
    private boolean open;
    /**
     * Must be set before doOpen, which calls it only after the new session has already been stored
     * in the manager.
     */
    private InventoryRenderer view;
    private InventoryOpener parent;
    /**
     * Must be non-null before closeView runs or before another opener replaces this one. Only
     * entries whose event class is exactly InventoryCloseEvent are ever run from this class.
     */
    private List<InventoryEventHandler> viewers;
    public static boolean flag;
    /**
     * Prefix of the exception message thrown when no filler exists for the type; the type's name
     * is appended to it.
     */
    private static final String errorPrefix;

    static {
        char[] chars = "".toCharArray();
        int index = 0;

        // each char is XOR-ed with a repeating 7-value key
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ (switch (index % 7) {
                case 0 -> 49;
                case 1 -> 83;
                case 2 -> 49;
                case 3 -> 15;
                case 4 -> 63;
                case 5 -> 47;
                default -> 3;
            }));
            index++;
        }

        // Interned so every use shares one String instance.
        errorPrefix = new String(chars).intern();
    }

    /**
     * Private; other classes reach it through the package-private two-argument constructor.
     */
    private InventoryOpener(InventoryFutureSource manager) {
        this.manager = manager;
    }

    /**
     * The first element must be a boxed Long or the cast fails; the OpenState gets no opener and
     * the value XOR-ed with a fixed mask.
     */
    public static OpenState createOpenState(Object[] vararg) {
        return new OpenState(null, (long) vararg[0] ^ 0x67770959626aL);
    }

    /**
     * Always opens the first page: it unmasks the caller's key and passes index 0 to doOpen.
     */
    public Inventory openInventory(Object[] vararg) {
        Player player = (Player) vararg[0];
        long key = (long) vararg[1] ^ 0x91ede57838dL;
        return doOpen(new Object[]{player, 0, key});
    }

    /**
     * Expects {player, page index as Integer, key as Long}. Each call to the manager, renderer and
     * filler gets its own key, derived from this one by XOR with a fixed mask.
     */
    public Inventory doOpen(Object[] vararg) {
        Player player = (Player) vararg[0];
        int index = (int) vararg[1];
        long key = (long) vararg[2];
        long sessionKey = key ^ 0x4deb0acf2a7cL;
        // the session key is split into the parts the session constructor expects
        int keyHigh = (int) (sessionKey >>> 32);
        // Example: for sessionKey 0x1122334455667788, keyHigh is 0x11223344, keyMid is 0x556677
        // (bits 8 to 31), and keyLow is 0x88, which becomes -120 once cast to byte.
        int keyMid = (int) (sessionKey << 32 >>> 40);
        int keyLow = (int) (sessionKey << 56 >>> 56);
        long createKey = key ^ 0x5261e927f223L;
        long sessionStoreKey = key ^ 0x779b2e568016L;
        long renderKey = key ^ 0x4f73709e6ea0L;
        long fillerKey = key ^ 0xdd44e99c362L;
        long openedKey = key ^ 0x2ed0770a0affL;
        // Only one opener per player is recorded, so one already open gets its close handlers run
        // and its record cleared before the new session exists.
        manager.findOpened(new Object[]{player}).ifPresent(
                current -> {
                    // This key is a constant and does not depend on the caller's key.
                    long closeKey = 0x6184d9c04749L ^ 0x3718ec17cbe1L;
                    ((InventoryOpener) current).getViewers(new Object[]{})
                            .stream()
                            .filter(
                                    handler -> {
                                        try {
                                            return handler.getEventClass(new Object[]{}) == InventoryCloseEvent.class;
                                        } catch (IllegalStateException e) {
                                            throw e;
                                        }
                                    }
                            )
                            .forEach(
                                    handler -> {
                                        // The event wraps the player's current open view, because
                                        // the old inventory is still shown at this point.
                                        handler.handle(
                                                new Object[]{
                                                        new InventoryCloseEvent(
                                                                player.getOpenInventory()
                                                        )
                                                }
                                        );
                                    }
                            );
                    manager.setOpened(new Object[]{player, null, closeKey});
                }
        );
        // The session is tied to this opener, starts at the requested page, and is stored before
        // the renderer runs.
        InventorySession session = new GameBoard(keyHigh, this, keyMid, (byte) keyLow, player);
        session.getPagination(new Object[]{}).setIndex(new Object[]{index});
        manager.setSession(new Object[]{player, sessionStoreKey, session});
        boolean previousFlag = flag;
        view.execute(new Object[]{player, renderKey, session});
        // A missing filler throws IllegalStateException with errorPrefix plus the type name. By
        // then the session is already stored and the renderer has already run.
        InventoryFiller filler = manager.findFiller(
                        new Object[]{
                                type, fillerKey
                        }
                )
                .orElseThrow(() -> new IllegalStateException(errorPrefix + type.name()));
        // The inventory is built after rendering and returned to the caller; this method does not
        // call player.openInventory itself.
        Inventory inventory = filler.createInventory(
                new Object[]{
                        this, createKey, player
                });
        try {
            // The opener is recorded as open only after the inventory was built, so a failing
            // filler leaves no open record for it.
            manager.setOpened(new Object[]{player, this, openedKey});
            // When branchState is 0 the method returns without touching flag. Otherwise flag is
            // set to the inverse of the value read before rendering. Both paths return the same
            // inventory.
            if (WrappedPacket.branchState == 0) {
                return inventory;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        flag = !previousFlag;
        return inventory;
    }

    /**
     * Expects {key as Long, player}. Close handlers run while the view is still open; after that
     * the record is cleared, the client inventory is closed, and the session is removed last.
     */
    public void closeView(Object[] vararg) {
        long key = (long) vararg[0];
        Player player = (Player) vararg[1];
        long sessionKey = key ^ 0x5c354fdcb4dbL;
        long openedKey = key ^ 0x57e16803e32L;

        viewers.stream()
                .filter(
                        handler -> {
                            try {
                                return handler.getEventClass(new Object[]{}) == InventoryCloseEvent.class;
                            } catch (IllegalStateException e) {
                                throw e;
                            }
                        }
                )
                .forEach(
                        handler -> {
                            handler.handle(new Object[]{new InventoryCloseEvent(player.getOpenInventory())});
                        }
                );
        manager.setOpened(new Object[]{player, null, openedKey});
        player.closeInventory();
        manager.setSession(new Object[]{player, sessionKey, null});
    }

    /**
     * The getters ignore their array argument, so an empty array is enough.
     */
    public String getTitle(Object[] vararg) {
        return title;
    }

    public String getName(Object[] vararg) {
        return name;
    }

    public InventoryType getType(Object[] vararg) {
        return type;
    }

    public int getRows(Object[] vararg) {
        return rows;
    }

    public int getColumns(Object[] vararg) {
        return columns;
    }

    public boolean isOpen(Object[] vararg) {
        return open;
    }

    public void setOpen(Object[] vararg) {
        open = (boolean) vararg[0];
    }

    public InventoryRenderer getView(Object[] vararg) {
        return view;
    }

    /**
     * Empty when no parent has been set.
     */
    public Optional getParent(Object[] vararg) {
        return Optional.ofNullable(parent);
    }

    public InventoryFutureSource getManager(Object[] vararg) {
        return manager;
    }

    /**
     * Returns the field itself, so changes made by the caller are seen by closeView.
     */
    List<InventoryEventHandler> getViewers(Object[] vararg) {
        return viewers;
    }

    /**
     * Each static setter takes {target opener, value}, assigns the field and returns the value.
     * Primitive values must be boxed as their exact wrapper type.
     */
    static String setTitle(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        String value = (String) vararg[1];
        opener.title = value;
        return value;
    }

    static String setName(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        String value = (String) vararg[1];
        opener.name = value;
        return value;
    }

    static InventoryType setType(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        InventoryType value = (InventoryType) vararg[1];
        opener.type = value;
        return value;
    }

    static int setRows(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        int value = (int) vararg[1];
        opener.rows = value;
        return value;
    }

    static int setColumns(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        int value = (int) vararg[1];
        opener.columns = value;
        return value;
    }

    /**
     * Like setOpen, but takes the target opener explicitly and returns the value.
     */
    static boolean setOpenRaw(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        boolean value = (boolean) vararg[1];
        opener.open = value;
        return value;
    }

    static InventoryRenderer setView(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        InventoryRenderer value = (InventoryRenderer) vararg[1];
        opener.view = value;
        return value;
    }

    static InventoryOpener setParent(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        InventoryOpener value = (InventoryOpener) vararg[1];
        opener.parent = value;
        return value;
    }

    static List setViewers(Object[] vararg) {
        InventoryOpener opener = (InventoryOpener) vararg[0];
        List value = (List) vararg[1];
        opener.viewers = value;
        return value;
    }

    /**
     * Delegates to the private constructor; the marker value is not used.
     */
    InventoryOpener(InventoryFutureSource manager, AccessMarker marker) {
        this(manager);
    }
}
