package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps a grid of cells for one player's inventory view, plus named trackers and free-form
 * attributes. Cell writes go through setCell, which also mirrors the item into the player's open
 * top inventory.
 */
public class GameBoard implements NodeBuilder {

    private final InventoryOpener dimensions;
    private final Player player;
    private final MenuItem[][] cells;
    private final Cursor monitor;
    private final Map<String, ValueBuilder> namedStates;
    private final Map<String, Object> attributes;

    public GameBoard(int n, InventoryOpener dimensions, int n2, byte by, Player player) {
        this.monitor = new PageCursor();
        boolean bl = Flags.enabled;
        this.namedStates = new HashMap<>();
        this.attributes = new HashMap<>();
        boolean bl2 = bl;
        this.dimensions = dimensions;
        this.player = player;
        // The first index is the row (getRows rows) and the second is the column (getColumns
        // columns). Every row has the same length, which the scans that use cells[0].length rely
        // on.
        this.cells = new MenuItem[dimensions.getRows(new Object[0])][dimensions.getColumns(new Object[0])];
        if (bl2) {
            n = WrappedPacket.counter + 1;
            WrappedPacket.counter = n;
        }
    }

    @Override
    public InventoryOpener getMenu(Object ... objectArray) {
        return this.dimensions;
    }

    @Override
    public Cursor getPagination(Object ... objectArray) {
        return this.monitor;
    }

    @Override
    public Optional findIterator(Object ... objectArray) {
        String string = (String)objectArray[0];
        return Optional.ofNullable(this.namedStates.get(string));
    }

    @Override
    public ValueBuilder newNamedIterator(Object ... objectArray) {
        String string = (String)objectArray[0];
        long l = (Long)objectArray[1];
        Flags flags = (Flags)objectArray[2];
        int n = (Integer)objectArray[3];
        int n2 = (Integer)objectArray[4];
        WindowTracker windowTracker = new WindowTracker(this, this.dimensions, flags, n, n2, l ^ 0x19394C725C2DL);
        // Registering a name that already exists replaces the earlier tracker, and findIterator then
        // returns the new one.
        this.namedStates.put(string, windowTracker);
        return windowTracker;
    }

    @Override
    public ValueBuilder newNamedIteratorAt(Object ... objectArray) {
        String string = (String)objectArray[0];
        long l = (Long)objectArray[1];
        Flags flags = (Flags)objectArray[2];
        IntPair intPair = (IntPair)objectArray[3];
        l ^= 0x3CBB26A01810L;
        int n = intPair.getX(new Object[0]);
        int n2 = intPair.getY(new Object[0]);
        return this.newNamedIterator(string, l, flags, n, n2);
    }

    @Override
    public ValueBuilder newIterator(Object ... objectArray) {
        Flags flags = (Flags)objectArray[0];
        long l = (Long)objectArray[1];
        int n = (Integer)objectArray[2];
        int n2 = (Integer)objectArray[3];
        // Builds the same kind of tracker as newNamedIterator but does not register it under any
        // name.
        return new WindowTracker(this, this.dimensions, flags, n, n2, l ^ 0x14E3394685ACL);
    }

    @Override
    public ValueBuilder newIteratorAt(Object ... objectArray) {
        Flags flags = (Flags)objectArray[0];
        IntPair intPair = (IntPair)objectArray[1];
        long l = (Long)objectArray[2] ^ 0x2178CD627AF0L;
        int n = intPair.getX(new Object[0]);
        int n2 = intPair.getY(new Object[0]);
        return this.newIterator(flags, l, n, n2);
    }

    @Override
    public MenuItem[][] getCells(Object ... objectArray) {
        return this.cells;
    }

    // Returns the position of the first empty cell, scanning row by row.
    @Override
    public Optional firstEmpty(Object ... objectArray) {
        long l = (Long)objectArray[0];
        long l2 = l ^ 0x54820B9C8FDBL;
        boolean bl = Flags.enabled;
        for (int n = 0; n < this.cells.length; ++n) {
            for (int n2 = 0; n2 < this.cells[0].length; ++n2) {
                Optional optional = this.getCell(n, l2, n2);
                if (bl) {
                    return optional;
                }
                // Returns the first empty cell as (row, column), scanning rows top to bottom. A
                // full or zero-row grid yields an empty Optional.
                if (!optional.isPresent()) {
                    return Optional.of(new IntPair(n, n2));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional getCell(Object ... objectArray) {
        int n2 = (Integer)objectArray[0];
        long l = (Long)objectArray[1];
        int n3 = (Integer)objectArray[2];
        boolean bl = Flags.enabled;
        // Returns empty both for an out-of-range position and for an empty cell, so callers cannot
        // tell the two apart.
        if (n2 >= this.cells.length) return Optional.empty();
        if (l >= 0L && !bl && n3 >= this.cells[n2].length) return Optional.empty();
        return Optional.ofNullable(this.cells[n2][n3]);
    }

    @Override
    public Optional getCellAt(Object ... objectArray) {
        int n = (Integer)objectArray[0];
        IntPair intPair = (IntPair)objectArray[1];
        long l = (Long)objectArray[2];
        l = ((long)n << 48 | l << 16 >>> 16) ^ 0x717AD602CD0CL;
        int n2 = intPair.getX(new Object[0]);
        int n3 = intPair.getY(new Object[0]);
        return this.getCell(n2, l, n3);
    }

    @Override
    public NodeBuilder setCell(Object ... objectArray) {
        long l = (Long)objectArray[0];
        int n = (Integer)objectArray[1];
        int n2 = (Integer)objectArray[2];
        MenuItem item = (MenuItem)objectArray[3];
        l ^= 0x4BB63BA10D45L;
        int n3 = Flags.enabled ? 1 : 0;
        // An out-of-range row or column is ignored and returns this unchanged. A negative index is
        // not checked and throws ArrayIndexOutOfBoundsException.
        if (n >= this.cells.length) return this;
        if (n3 == 0 && n2 >= this.cells[n].length) return this;
        // The cell is stored before the slot is mirrored, so the grid stays current even when the
        // player is not viewing.
        this.cells[n][n2] = item;
        ItemStack itemStack;
        // A null value empties the cell and clears the slot.
        if (n3 == 0 && item == null) {
            itemStack = null;
        } else {
            itemStack = item.getItem(new Object[0]);
        }
        this.updateInventoryItem(n, n2, l, itemStack);
        return this;
    }

    @Override
    public NodeBuilder setCellAt(Object ... objectArray) {
        IntPair intPair = (IntPair)objectArray[0];
        MenuItem item = (MenuItem)objectArray[1];
        int n = (Integer)objectArray[2];
        int n2 = (Integer)objectArray[3];
        int n3 = (Integer)objectArray[4];
        long l = (long)n << 48 | (long)n2 << 48 >>> 16;
        l = l | (long)n3 << 32 >>> 32;
        l ^= 0x541DAE107E60L;
        int n4 = intPair.getX(new Object[0]);
        n3 = intPair.getY(new Object[0]);
        return this.setCell(l, n4, n3, item);
    }

    // Puts the value into the first empty cell, if any.
    @Override
    public NodeBuilder add(Object ... objectArray) {
        long l = (Long)objectArray[0];
        MenuItem item = (MenuItem)objectArray[1];
        l ^= 0x3406B3E1D185L;
        boolean bl = Flags.enabled;
        for (int n = 0; n < this.cells.length; ++n) {
            for (int n2 = 0; n2 < this.cells[0].length; ++n2) {
                if (bl) return this;
                // Writes only the first empty cell. A full grid is left unchanged.
                if (this.cells[n][n2] == null) {
                    this.setCell(l, n, n2, item);
                    return this;
                }
            }
        }
        return this;
    }

    // Fills every cell with the value.
    @Override
    public NodeBuilder fill(Object ... objectArray) {
        MenuItem item = (MenuItem)objectArray[0];
        long l = (Long)objectArray[1];
        l ^= 0x29A9D625B8D9L;
        boolean bl = Flags.enabled;
        for (int n = 0; n < this.cells.length; ++n) {
            for (int n2 = 0; n2 < this.cells[n].length; ++n2) {
                this.setCell(l, n, n2, item);
                if (bl) return this;
            }
            if (bl) return this;
        }
        return this;
    }

    // Fills the given column in every row.
    @Override
    public NodeBuilder fillColumn(Object ... objectArray) {
        int n = (Integer)objectArray[0];
        MenuItem item = (MenuItem)objectArray[1];
        long l = (Long)objectArray[2];
        l ^= 0x3F9C52CAFE17L;
        boolean bl = Flags.enabled;
        int n2 = 0;
        while (n2 < this.cells.length) {
            try {
                if (l >= 0L) {
                    if (bl) {
                        return this;
                    }
                    // Columns that lie outside a row are skipped inside setCell.
                    this.setCell(l, n2, n, item);
                }
                ++n2;
                if (!bl) continue;
                if (l < 0L) continue;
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
    public NodeBuilder fillRow(Object ... objectArray) {
        int n2 = (Integer)objectArray[0];
        MenuItem item = (MenuItem)objectArray[1];
        long l = (Long)objectArray[2];
        l ^= 0x69959F6969A6L;
        boolean bl = Flags.enabled;
        int n;
        if (bl) {
            n = n2;
        } else {
            // A row past the grid leaves everything unchanged.
            if (n2 >= this.cells.length) return this;
            n = 0;
        }
        for (int n3 = n; n3 < this.cells[n2].length; ++n3) {
            if (bl) {
                return this;
            }
            this.setCell(l, n2, n3, item);
        }
        return this;
    }

    @Override
    public NodeBuilder fillBorders(Object ... objectArray) {
        long l = (Long)objectArray[0];
        MenuItem item = (MenuItem)objectArray[1];
        l ^= 0x4B800B233EF9L;
        int n = this.dimensions.getRows(new Object[0]) - 1;
        int n2 = this.dimensions.getColumns(new Object[0]) - 1;
        // Draws the border of the whole grid, from (0,0) to (rows-1, columns-1).
        this.fillRect(0, 0, n, n2, item, l);
        return this;
    }

    // Fills the border of the rectangle spanned by the two corners (inclusive).
    @Override
    public NodeBuilder fillRect(Object ... objectArray) {
        int n = (Integer)objectArray[0];
        int n2 = (Integer)objectArray[1];
        int n3 = (Integer)objectArray[2];
        int n4 = (Integer)objectArray[3];
        MenuItem item = (MenuItem)objectArray[4];
        long l = (Long)objectArray[5];
        l ^= 0x1A46B4E056E2L;
        // Both corners are inclusive. For corners (0,0) and (2,3), the 3x4 rectangle has 12 cells
        // and 10 of them are on the border. If the first corner is past the second on either axis,
        // nothing is written. Cells outside the grid are skipped by setCell.
        for (int n5 = n; n5 <= n3; ++n5) {
            for (int n6 = n2; n6 <= n4; ++n6) {
                if (n5 == n || n5 == n3 || n6 == n2 || n6 == n4) {
                    this.setCell(l, n5, n6, item);
                }
            }
        }
        return this;
    }

    @Override
    public NodeBuilder fillRectAt(Object ... objectArray) {
        IntPair intPair = (IntPair)objectArray[0];
        IntPair intPair2 = (IntPair)objectArray[1];
        long l = (Long)objectArray[2];
        MenuItem item = (MenuItem)objectArray[3];
        l ^= 0xBC27C315FCAL;
        int n = intPair.getX(new Object[0]);
        int n2 = intPair.getY(new Object[0]);
        int n3 = intPair2.getX(new Object[0]);
        int n4 = intPair2.getY(new Object[0]);
        return this.fillRect(n, n2, n3, n4, item, l);
    }

    @Override
    public Object getProperty(Object ... objectArray) {
        String string = (String)objectArray[0];
        // Returns null both when the key is absent and when it is mapped to null.
        return this.attributes.get(string);
    }

    @Override
    public Object getPropertyOrDefault(Object ... objectArray) {
        String string = (String)objectArray[0];
        Object object = objectArray[1];
        long l = (Long)objectArray[2];
        boolean bl = Flags.enabled;
        try {
            if (l < 0L) return this.attributes;
            if (bl) return this.attributes.get(string);
            // containsKey is used so that a key mapped to null returns null, not the default. Only
            // an absent key returns the default.
            if (this.attributes.containsKey(string)) return this.attributes.get(string);
            return object;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
    }

    @Override
    public NodeBuilder setProperty(Object ... objectArray) {
        String string = (String)objectArray[0];
        Object object = objectArray[1];
        // Overwrites any existing value for the key.
        this.attributes.put(string, object);
        return this;
    }

    // Mirrors a cell change into the open inventory if the player is viewing it.
    private void updateInventoryItem(int n, int n2, long l, ItemStack itemStack) {
        boolean bl = Flags.enabled;
        if (!bl) {
            CustomPlayerInventoryController customPlayerInventoryController = this.dimensions.getManager(new Object[0]);
            InventoryOpener inventoryOpener = this.dimensions;
            // Writes nothing unless this player is a viewer of this inventory, so a different open
            // inventory is never overwritten.
            if (!customPlayerInventoryController.getViewers(new Object[]{inventoryOpener}).contains(this.player)) return;
        }
        // Maps a cell to a flat slot index, row-major, using getColumns as the row width. For
        // example, with a width of 9, cell (2, 3) becomes slot 9 * 2 + 3 = 21.
        this.player.getOpenInventory().getTopInventory().setItem(this.dimensions.getColumns(new Object[0]) * n + n2, itemStack);
    }
}
