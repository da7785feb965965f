/*
 * Collects menu settings through setters that store args[0] (size also stores args[1]) into a
 * field and return the same builder; build then creates an InventoryOpener from those fields.
 * Settings that are never set keep their defaults: null for manager, title, name, view and parent,
 * CHEST for type, and a 3 by 9 grid.
 */
package it.jalvedex.reflect;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

/**
 * Builds a menu: its manager, name, inventory type, rows and columns, renderer and event handlers.
 */
public class OpenState {

    private final List<InventoryEventHandler> handlers = new ArrayList<>();
    private InventoryFutureSource manager;
    private String title;
    private String name;
    private InventoryType type = InventoryType.CHEST;
    private int rows = 3;
    private int columns = 9;
    private InventoryRenderer view;
    private InventoryOpener parent;

    public OpenState(Object marker, long key) {
    }

    public OpenState manager(Object... args) {
        manager = (InventoryFutureSource) args[0];
        return this;
    }

    /**
     * The menu's id.
     */
    public OpenState title(Object... args) {
        title = (String) args[0];
        return this;
    }

    /**
     * What the inventory shows as its title.
     */
    public OpenState name(Object... args) {
        name = (String) args[0];
        return this;
    }

    public OpenState size(Object... args) {
        // Both arguments must be Integer objects. A missing second argument throws
        // ArrayIndexOutOfBoundsException after rows has already changed but before columns
        // changes.
        rows = (Integer) args[0];
        columns = (Integer) args[1];
        return this;
    }

    public OpenState view(Object... args) {
        view = (InventoryRenderer) args[0];
        return this;
    }

    public OpenState parent(Object... args) {
        parent = (InventoryOpener) args[0];
        return this;
    }

    public InventoryOpener build(Object... args) {
        // Each call builds a new opener from the current field values, so setters called after
        // build do not change a menu that was already built.
        InventoryOpener opener = new InventoryOpener(manager, new AccessMarker());
        InventoryOpener.setTitle(new Object[]{opener, title});
        InventoryOpener.setName(new Object[]{opener, name});
        InventoryOpener.setType(new Object[]{opener, type});
        InventoryOpener.setRows(new Object[]{opener, rows});
        InventoryOpener.setColumns(new Object[]{opener, columns});
        InventoryOpener.setView(new Object[]{opener, view});
        InventoryOpener.setParent(new Object[]{opener, parent});
        InventoryOpener.setViewers(new Object[]{opener, handlers});
        return opener;
    }
}
