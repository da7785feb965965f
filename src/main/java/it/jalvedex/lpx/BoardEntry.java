package it.jalvedex.lpx;

import com.google.common.collect.Sets;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.reflect.*;

import java.util.Optional;
import java.util.Set;

public class BoardEntry implements ValueBuilder {
   private final NodeBuilder contents;
   private final InventoryOpener menu;
   private final Flags type;
   private final Set blacklisted = Sets.newHashSet();
   /**
    * While false, the next step call tests the current cell before moving; both step methods set
    * it once they run.
    */
   private boolean started = false;
   private boolean allowOverride;
   private int row;
   private int column;

   public BoardEntry(NodeBuilder contents, InventoryOpener menu, Flags type, int row, int column, long key) {
      super();
      boolean bypass = Flags.bypass;
      this.allowOverride = true;
      this.contents = contents;
      this.menu = menu;
      this.type = type;
      this.row = row;
      this.column = column;
      int flag = WrappedPacket.state;
      if (key > 0L) {
         if (flag == 0) {
            return;
         }

         flag = bypass ? 1 : 0;
      }

      // Flags.bypass is static, so every construction that gets here resets it for all entries;
      // the early return above leaves it unchanged.
      Flags.bypass = flag == 0;
   }

   public BoardEntry(int keyHigh, NodeBuilder contents, int keyLow, InventoryOpener menu, Flags type) {
      // Packs keyHigh into the high 32 bits and keyLow into the low 32 bits; the shift pair
      // zero-extends keyLow, so keyLow = -1 adds only 0xFFFFFFFF. The new entry always starts at
      // row 0, column 0.
      this(contents, menu, type, 0, 0, ((long)keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x1cadc7925aa4L);
   }

   @Override
   public Optional get(Object[] args) {
      long key = (Long)args[0] ^ 0x77493fdedfddL;
      return this.contents.getCell(new Object[]{this.row, key, this.column});
   }

   @Override
   public ValueBuilder set(Object[] args) {
      long key = (Long)args[0];
      MenuItem item = (MenuItem)args[1];
      long nameKey = key ^ 0x55239edd2a5bL;
      long keyHigh = nameKey >>> 32;
      int keyLow = (int)(nameKey << 32 >>> 32);
      long writeKey = key ^ 0x14fcc6c0c310L;
      if (Flags.bypass) {
         return this;
      }

      // The item is written through the contents only when the current cell is new.
      if (!this.isNew(new Object[]{keyHigh, keyLow})) {
         return this;
      }

      this.contents.setCell(new Object[]{writeKey, this.row, this.column, item});
      return this;
   }

   // Steps backwards until a cell accepted by isNew or the first cell is reached.
   @Override
   public ValueBuilder previous(Object[] args) {
      long key = (Long)args[0];
      long nameKey = key ^ 0x6b7f33ba9411L;
      long keyHigh = nameKey >>> 32;
      int keyLow = (int)(nameKey << 32 >>> 32);
      boolean bypass = Flags.bypass;
      if (bypass) {
         // never returns while the bypass flag is set
         if (this.row == 0) {
            this.started = true;
         }

         int transition = StateMap.transitions[this.type.ordinal()];
         this.started = true;
         if (key < 0L && transition == 0) {
            this.row = 1;
         }

         while (true) {
         }
      }

      // At the first cell there is nowhere to step back to, so it only marks started.
      if (this.row == 0 && this.column == 0) {
         this.started = true;
         return this;
      }

      while (true) {
         boolean found;
         // The first pass only tests the current cell; later passes move before testing.
         if (!this.started) {
            this.started = true;
            found = this.isNew(new Object[]{keyHigh, keyLow});
         } else {
            switch (StateMap.transitions[this.type.ordinal()]) {
               case 1:
                  // Moving back past column 0 wraps column to getColumns() - 1 and moves row back by
                  // one.
                  if (--this.column < 0) {
                     this.column = this.menu.getColumns(new Object[0]) - 1;
                     --this.row;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               case 2:
                  --this.row;
                  if (key < 0L) {
                     found = this.row != 0;
                     break;
                  }

                  if (this.row < 0) {
                     this.row = this.menu.getRows(new Object[0]) - 1;
                     --this.column;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               default:
                  found = this.isNew(new Object[]{keyHigh, keyLow});
            }
         }

         if (key >= 0L) {
            // A non-negative key stops at an accepted cell or at the first cell (0, 0).
            if (found || this.row == 0 && this.column == 0) {
               if (key > 0L) {
                  return this;
               }

               while (true) {
               }
            }
         } else if (!found && this.column == 0) {
            this.row = 0;

            while (true) {
            }
         }
      }
   }

   // Steps forwards until a cell accepted by isNew or the last cell is reached.
   @Override
   public ValueBuilder next(Object[] args) {
      long key = (Long)args[0];
      long nameKey = key ^ 0x6fbd42186558L;
      long keyHigh = nameKey >>> 32;
      int keyLow = (int)(nameKey << 32 >>> 32);
      long lastKey = key ^ 0xbac9c711f7dL;
      boolean bypass = Flags.bypass;
      boolean last = this.isLast(new Object[]{lastKey});
      if (bypass) {
         // never returns while the bypass flag is set
         if (!last) {
            this.started = true;
         }

         int transition = StateMap.transitions[this.type.ordinal()];
         if (key >= 0L || transition == 0) {
            this.started = true;
         }

         while (true) {
         }
      }

      if (last) {
         this.started = true;
         return this;
      }

      while (true) {
         boolean found;
         if (!this.started) {
            this.started = true;
            found = this.isNew(new Object[]{keyHigh, keyLow});
         } else {
            switch (StateMap.transitions[this.type.ordinal()]) {
               case 1:
                  // Example: with 5 columns, column 4 wraps to 0 and row advances by one.
                  this.column = ++this.column % this.menu.getColumns(new Object[0]);
                  if (this.column == 0) {
                     ++this.row;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               case 2:
                  this.row = ++this.row % this.menu.getRows(new Object[0]);
                  // For a non-positive key, any nonzero row counts as found without consulting
                  // the blacklist.
                  if (key <= 0L) {
                     found = this.row != 0;
                     break;
                  }

                  if (this.row == 0) {
                     ++this.column;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               default:
                  found = this.isNew(new Object[]{keyHigh, keyLow});
            }
         }

         // A positive key also stops at the last cell; a zero key stops only at an accepted cell.
         if (key > 0L) {
            if (found || this.isLast(new Object[]{lastKey})) {
               return this;
            }
         } else if (key == 0L && found) {
            return this;
         }
      }
   }

   @Override
   public ValueBuilder blacklist(Object[] args) {
      int x = (Integer)args[0];
      int y = (Integer)args[1];
      this.blacklisted.add(IntPair.fromArray(new Object[]{x, y}));
      return this;
   }

   @Override
   public ValueBuilder blacklistAt(Object[] args) {
      IntPair pair = (IntPair)args[0];
      int x = pair.getX(new Object[0]);
      int y = pair.getY(new Object[0]);
      return this.blacklist(new Object[]{x, y});
   }

   @Override
   public int getRow(Object[] args) {
      return this.row;
   }

   @Override
   public ValueBuilder setRow(Object[] args) {
      this.row = (Integer)args[0];
      return this;
   }

   @Override
   public int getColumn(Object[] args) {
      return this.column;
   }

   @Override
   public ValueBuilder setColumn(Object[] args) {
      this.column = (Integer)args[0];
      return this;
   }

   @Override
   public boolean isStarted(Object[] args) {
      return this.started;
   }

   @Override
   public boolean isLast(Object[] args) {
      boolean bypass = Flags.bypass;
      // The last cell is row = getRows() - 1 and column = getColumns() - 1; with bypass
      // set, matching row is enough.
      int lastRow = this.menu.getRows(new Object[0]) - 1;
      if (this.row != lastRow) {
         return false;
      }

      if (bypass) {
         return true;
      }

      return this.column == this.menu.getColumns(new Object[0]) - 1;
   }

   @Override
   public boolean allowsOverride(Object[] args) {
      return this.allowOverride;
   }

   @Override
   public ValueBuilder setAllowOverride(Object[] args) {
      this.allowOverride = (Boolean)args[0];
      return this;
   }

   private boolean isNew(Object[] args) {
      // Rebuilds the long that previous and next split apart: the high half is shifted
      // up and the low int is zero-extended, so a negative low half cannot overwrite the high
      // bits.
      long key = ((Long)args[0] << 32 | (long)((Integer)args[1]).intValue() << 32 >>> 32) ^ 0x72d94b134bfdL;
      boolean bypass = Flags.bypass;
      boolean contains = this.blacklisted.contains(IntPair.fromArray(new Object[]{this.row, this.column}));
      // With bypass set, the result flips: a cell counts as new only if it was already in the
      // blacklist.
      if (bypass) {
         return contains;
      }

      if (contains) {
         return false;
      }

      // When overriding is allowed, any unmarked cell is new; otherwise the contents must also have
      // no entry for it.
      if (this.allowOverride) {
         return true;
      }

      return !this.get(new Object[]{key}).isPresent();
   }
}
