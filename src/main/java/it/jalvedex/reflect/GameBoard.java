package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps a grid of cells for one player's inventory view, plus named trackers and free-form
 * properties. Cell writes go through setCell, which also mirrors the item into the player's open
 * top inventory.
 */
public class GameBoard implements NodeBuilder {

    private final InventoryOpener menu;
    private final Player player;
    private final MenuItem[][] cells;
    private final Cursor pagination;
    private final Map<String, ValueBuilder> iterators;
    private final Map<String, Object> properties;

    public GameBoard(int keyHigh, InventoryOpener menu, int keyMiddle, byte keyLow, Player player) {
        this.pagination = new PageCursor();
        boolean enabled = Flags.enabled;
        this.iterators = new HashMap<>();
        this.properties = new HashMap<>();
        this.menu = menu;
        this.player = player;
        // The first index is the row (getRows rows) and the second is the column (getColumns
        // columns). Every row has the same length, which the scans that use cells[0].length rely
        // on.
        this.cells = new MenuItem[menu.getRows(new Object[0])][menu.getColumns(new Object[0])];
        if (enabled) {
            WrappedPacket.counter++;
        }
    }

    @Override
    public InventoryOpener getMenu(Object ... args) {
        return this.menu;
    }

    @Override
    public Cursor getPagination(Object ... args) {
        return this.pagination;
    }

    @Override
    public Optional findIterator(Object ... args) {
        String name = (String)args[0];
        return Optional.ofNullable(this.iterators.get(name));
    }

    @Override
    public ValueBuilder newNamedIterator(Object ... args) {
        String name = (String)args[0];
        long key = (Long)args[1];
        Flags type = (Flags)args[2];
        int row = (Integer)args[3];
        int column = (Integer)args[4];
        WindowTracker iterator = new WindowTracker(this, this.menu, type, row, column, key ^ 0x19394C725C2DL);
        // Registering a name that already exists replaces the earlier tracker, and findIterator then
        // returns the new one.
        this.iterators.put(name, iterator);
        return iterator;
    }

    @Override
    public ValueBuilder newNamedIteratorAt(Object ... args) {
        String name = (String)args[0];
        long key = (Long)args[1];
        Flags type = (Flags)args[2];
        IntPair position = (IntPair)args[3];
        key ^= 0x3CBB26A01810L;
        int row = position.getX(new Object[0]);
        int column = position.getY(new Object[0]);
        return this.newNamedIterator(name, key, type, row, column);
    }

    @Override
    public ValueBuilder newIterator(Object ... args) {
        Flags type = (Flags)args[0];
        long key = (Long)args[1];
        int row = (Integer)args[2];
        int column = (Integer)args[3];
        // Builds the same kind of tracker as newNamedIterator but does not register it under any
        // name.
        return new WindowTracker(this, this.menu, type, row, column, key ^ 0x14E3394685ACL);
    }

    @Override
    public ValueBuilder newIteratorAt(Object ... args) {
        Flags type = (Flags)args[0];
        IntPair position = (IntPair)args[1];
        long key = (Long)args[2] ^ 0x2178CD627AF0L;
        int row = position.getX(new Object[0]);
        int column = position.getY(new Object[0]);
        return this.newIterator(type, key, row, column);
    }

    @Override
    public MenuItem[][] getCells(Object ... args) {
        return this.cells;
    }

    // Returns the position of the first empty cell, scanning row by row.
    @Override
    public Optional firstEmpty(Object ... args) {
        long key = (Long)args[0];
        long cellKey = key ^ 0x54820B9C8FDBL;
        boolean enabled = Flags.enabled;
        for (int row = 0; row < this.cells.length; ++row) {
            for (int column = 0; column < this.cells[0].length; ++column) {
                Optional cell = this.getCell(row, cellKey, column);
                if (enabled) {
                    return cell;
                }
                // Returns the first empty cell as (row, column), scanning rows top to bottom. A
                // full or zero-row grid yields an empty Optional.
                if (!cell.isPresent()) {
                    return Optional.of(new IntPair(row, column));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional getCell(Object ... args) {
        int row = (Integer)args[0];
        long key = (Long)args[1];
        int column = (Integer)args[2];
        boolean enabled = Flags.enabled;
        // Returns empty both for an out-of-range position and for an empty cell, so callers cannot
        // tell the two apart.
        if (row >= this.cells.length) return Optional.empty();
        if (key >= 0L && !enabled && column >= this.cells[row].length) return Optional.empty();
        return Optional.ofNullable(this.cells[row][column]);
    }

    @Override
    public Optional getCellAt(Object ... args) {
        int keyHigh = (Integer)args[0];
        IntPair position = (IntPair)args[1];
        long key = (Long)args[2];
        key = ((long)keyHigh << 48 | key << 16 >>> 16) ^ 0x717AD602CD0CL;
        int row = position.getX(new Object[0]);
        int column = position.getY(new Object[0]);
        return this.getCell(row, key, column);
    }

    @Override
    public NodeBuilder setCell(Object ... args) {
        long key = (Long)args[0];
        int row = (Integer)args[1];
        int column = (Integer)args[2];
        MenuItem item = (MenuItem)args[3];
        key ^= 0x4BB63BA10D45L;
        int enabled = Flags.enabled ? 1 : 0;
        // An out-of-range row or column is ignored and returns this unchanged. A negative index is
        // not checked and throws ArrayIndexOutOfBoundsException.
        if (row >= this.cells.length) return this;
        if (enabled == 0 && column >= this.cells[row].length) return this;
        // The cell is stored before the slot is mirrored, so the grid stays current even when the
        // player is not viewing.
        this.cells[row][column] = item;
        ItemStack itemStack;
        // A null value empties the cell and clears the slot.
        if (enabled == 0 && item == null) {
            itemStack = null;
        } else {
            itemStack = item.getItem(new Object[0]);
        }
        this.updateInventoryItem(row, column, key, itemStack);
        return this;
    }

    @Override
    public NodeBuilder setCellAt(Object ... args) {
        IntPair position = (IntPair)args[0];
        MenuItem item = (MenuItem)args[1];
        int keyHigh = (Integer)args[2];
        int keyMiddle = (Integer)args[3];
        int keyLow = (Integer)args[4];
        long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16;
        key = key | (long)keyLow << 32 >>> 32;
        key ^= 0x541DAE107E60L;
        int row = position.getX(new Object[0]);
        int column = position.getY(new Object[0]);
        return this.setCell(key, row, column, item);
    }

    // Puts the value into the first empty cell, if any.
    @Override
    public NodeBuilder add(Object ... args) {
        long key = (Long)args[0];
        MenuItem item = (MenuItem)args[1];
        key ^= 0x3406B3E1D185L;
        boolean enabled = Flags.enabled;
        for (int row = 0; row < this.cells.length; ++row) {
            for (int column = 0; column < this.cells[0].length; ++column) {
                if (enabled) return this;
                // Writes only the first empty cell. A full grid is left unchanged.
                if (this.cells[row][column] == null) {
                    this.setCell(key, row, column, item);
                    return this;
                }
            }
        }
        return this;
    }

    // Fills every cell with the value.
    @Override
    public NodeBuilder fill(Object ... args) {
        MenuItem item = (MenuItem)args[0];
        long key = (Long)args[1];
        key ^= 0x29A9D625B8D9L;
        boolean enabled = Flags.enabled;
        for (int row = 0; row < this.cells.length; ++row) {
            for (int column = 0; column < this.cells[row].length; ++column) {
                this.setCell(key, row, column, item);
                if (enabled) return this;
            }
            if (enabled) return this;
        }
        return this;
    }

    // Fills the given column in every row.
    @Override
    public NodeBuilder fillColumn(Object ... args) {
        int column = (Integer)args[0];
        MenuItem item = (MenuItem)args[1];
        long key = (Long)args[2];
        key ^= 0x3F9C52CAFE17L;
        boolean enabled = Flags.enabled;
        int row = 0;
        while (row < this.cells.length) {
            try {
                if (key >= 0L) {
                    if (enabled) {
                        return this;
                    }
                    // Columns that lie outside a row are skipped inside setCell.
                    this.setCell(key, row, column, item);
                }
                ++row;
                if (!enabled) continue;
                if (key < 0L) continue;
                return this;
            }
            catch (RuntimeException runtimeException) {
                throw runtimeException;
            }
        }
        return this;
    }

    // Fills every cell of the given row.
    @Override
    public NodeBuilder fillRow(Object ... args) {
        int row = (Integer)args[0];
        MenuItem item = (MenuItem)args[1];
        long key = (Long)args[2];
        key ^= 0x69959F6969A6L;
        boolean enabled = Flags.enabled;
        int firstColumn;
        if (enabled) {
            firstColumn = row;
        } else {
            // A row past the grid leaves everything unchanged.
            if (row >= this.cells.length) return this;
            firstColumn = 0;
        }
        for (int column = firstColumn; column < this.cells[row].length; ++column) {
            if (enabled) {
                return this;
            }
            this.setCell(key, row, column, item);
        }
        return this;
    }

    @Override
    public NodeBuilder fillBorders(Object ... args) {
        long key = (Long)args[0];
        MenuItem item = (MenuItem)args[1];
        key ^= 0x4B800B233EF9L;
        int lastRow = this.menu.getRows(new Object[0]) - 1;
        int lastColumn = this.menu.getColumns(new Object[0]) - 1;
        // Draws the border of the whole grid, from (0,0) to (rows-1, columns-1).
        this.fillRect(0, 0, lastRow, lastColumn, item, key);
        return this;
    }

    // Fills the border of the rectangle spanned by the two corners (inclusive).
    @Override
    public NodeBuilder fillRect(Object ... args) {
        int fromRow = (Integer)args[0];
        int fromColumn = (Integer)args[1];
        int toRow = (Integer)args[2];
        int toColumn = (Integer)args[3];
        MenuItem item = (MenuItem)args[4];
        long key = (Long)args[5];
        key ^= 0x1A46B4E056E2L;
        // Both corners are inclusive. For corners (0,0) and (2,3), the 3x4 rectangle has 12 cells
        // and 10 of them are on the border. If the first corner is past the second on either axis,
        // nothing is written. Cells outside the grid are skipped by setCell.
        for (int row = fromRow; row <= toRow; ++row) {
            for (int column = fromColumn; column <= toColumn; ++column) {
                if (row == fromRow || row == toRow || column == fromColumn || column == toColumn) {
                    this.setCell(key, row, column, item);
                }
            }
        }
        return this;
    }

    @Override
    public NodeBuilder fillRectAt(Object ... args) {
        IntPair from = (IntPair)args[0];
        IntPair to = (IntPair)args[1];
        long key = (Long)args[2];
        MenuItem item = (MenuItem)args[3];
        key ^= 0xBC27C315FCAL;
        int fromRow = from.getX(new Object[0]);
        int fromColumn = from.getY(new Object[0]);
        int toRow = to.getX(new Object[0]);
        int toColumn = to.getY(new Object[0]);
        return this.fillRect(fromRow, fromColumn, toRow, toColumn, item, key);
    }

    @Override
    public Object getProperty(Object ... args) {
        String name = (String)args[0];
        // Returns null both when the key is absent and when it is mapped to null.
        return this.properties.get(name);
    }

    @Override
    public Object getPropertyOrDefault(Object ... args) {
        String name = (String)args[0];
        Object defaultValue = args[1];
        long key = (Long)args[2];
        boolean enabled = Flags.enabled;
        try {
            if (key < 0L) return this.properties;
            if (enabled) return this.properties.get(name);
            // containsKey is used so that a key mapped to null returns null, not the default. Only
            // an absent key returns the default.
            if (this.properties.containsKey(name)) return this.properties.get(name);
            return defaultValue;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
    }

    @Override
    public NodeBuilder setProperty(Object ... args) {
        String name = (String)args[0];
        Object value = args[1];
        // Overwrites any existing value for the key.
        this.properties.put(name, value);
        return this;
    }

    // Mirrors a cell change into the open inventory if the player is viewing it.
    private void updateInventoryItem(int row, int column, long key, ItemStack itemStack) {
        boolean enabled = Flags.enabled;
        if (!enabled) {
            CustomPlayerInventoryController manager = this.menu.getManager(new Object[0]);
            // Writes nothing unless this player is a viewer of this inventory, so a different open
            // inventory is never overwritten.
            if (!manager.getViewers(new Object[]{this.menu}).contains(this.player)) return;
        }
        // Maps a cell to a flat slot index, row-major, using getColumns as the row width. For
        // example, with a width of 9, cell (2, 3) becomes slot 9 * 2 + 3 = 21.
        this.player.getOpenInventory().getTopInventory().setItem(this.menu.getColumns(new Object[0]) * row + column, itemStack);
    }
}
