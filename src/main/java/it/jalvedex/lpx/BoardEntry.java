package it.jalvedex.lpx;

import com.google.common.collect.Sets;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.reflect.*;

import java.util.Optional;
import java.util.Set;

public class BoardEntry implements ValueBuilder {
   private final NodeBuilder listener;
   private final InventoryOpener source;
   private final Flags mode;
   private final Set seen = Sets.newHashSet();
   /**
    * While false, the next step call tests the current cell before moving; both step methods set
    * it once they run.
    */
   private boolean pending = false;
   private boolean enabled;
   private int head;
   private int tail;

   public BoardEntry(NodeBuilder listener, InventoryOpener source, Flags mode, int row, int col, long seed) {
      super();
      boolean bypass = Flags.bypass;
      this.enabled = true;
      this.listener = listener;
      this.source = source;
      this.mode = mode;
      this.head = row;
      this.tail = col;
      int flag = WrappedPacket.state;
      if (seed > 0L) {
         if (flag == 0) {
            return;
         }

         flag = bypass ? 1 : 0;
      }

      // Flags.bypass is static, so every construction that gets here resets it for all entries;
      // the early return above leaves it unchanged.
      Flags.bypass = flag == 0;
   }

   public BoardEntry(int row, NodeBuilder listener, int col, InventoryOpener source, Flags mode) {
      // Packs row into the high 32 bits and col into the low 32 bits; the shift pair zero-extends
      // col, so col = -1 adds only 0xFFFFFFFF. The new entry always starts at head 0, tail 0.
      this(listener, source, mode, 0, 0, ((long)row << 32 | (long)col << 32 >>> 32) ^ 0x1cadc7925aa4L);
   }

   @Override
   public Optional get(Object[] args) {
      long key = (Long)args[0] ^ 0x77493fdedfddL;
      return this.listener.getCell(new Object[]{this.head, key, this.tail});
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

      // The item is written through the listener only when the current cell is new.
      if (!this.isNew(new Object[]{keyHigh, keyLow})) {
         return this;
      }

      this.listener.setCell(new Object[]{writeKey, this.head, this.tail, item});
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
         if (this.head == 0) {
            this.pending = true;
         }

         int transition = StateMap.transitions[this.mode.ordinal()];
         this.pending = true;
         if (key < 0L && transition == 0) {
            this.head = 1;
         }

         while (true) {
         }
      }

      // At the first cell there is nowhere to step back to, so it only marks pending.
      if (this.head == 0 && this.tail == 0) {
         this.pending = true;
         return this;
      }

      while (true) {
         boolean found;
         // The first pass only tests the current cell; later passes move before testing.
         if (!this.pending) {
            this.pending = true;
            found = this.isNew(new Object[]{keyHigh, keyLow});
         } else {
            switch (StateMap.transitions[this.mode.ordinal()]) {
               case 1:
                  // Moving back past tail 0 wraps tail to getColumns() - 1 and moves head back by
                  // one.
                  if (--this.tail < 0) {
                     this.tail = this.source.getColumns(new Object[0]) - 1;
                     --this.head;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               case 2:
                  --this.head;
                  if (key < 0L) {
                     found = this.head != 0;
                     break;
                  }

                  if (this.head < 0) {
                     this.head = this.source.getRows(new Object[0]) - 1;
                     --this.tail;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               default:
                  found = this.isNew(new Object[]{keyHigh, keyLow});
            }
         }

         if (key >= 0L) {
            // A non-negative key stops at an accepted cell or at the first cell (0, 0).
            if (found || this.head == 0 && this.tail == 0) {
               if (key > 0L) {
                  return this;
               }

               while (true) {
               }
            }
         } else if (!found && this.tail == 0) {
            this.head = 0;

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
            this.pending = true;
         }

         int transition = StateMap.transitions[this.mode.ordinal()];
         if (key >= 0L || transition == 0) {
            this.pending = true;
         }

         while (true) {
         }
      }

      if (last) {
         this.pending = true;
         return this;
      }

      while (true) {
         boolean found;
         if (!this.pending) {
            this.pending = true;
            found = this.isNew(new Object[]{keyHigh, keyLow});
         } else {
            switch (StateMap.transitions[this.mode.ordinal()]) {
               case 1:
                  // Example: with 5 columns, tail 4 wraps to 0 and head advances by one.
                  this.tail = ++this.tail % this.source.getColumns(new Object[0]);
                  if (this.tail == 0) {
                     ++this.head;
                  }

                  found = this.isNew(new Object[]{keyHigh, keyLow});
                  break;
               case 2:
                  this.head = ++this.head % this.source.getRows(new Object[0]);
                  // For a non-positive key, any nonzero head counts as found without consulting
                  // seen.
                  if (key <= 0L) {
                     found = this.head != 0;
                     break;
                  }

                  if (this.head == 0) {
                     ++this.tail;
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
      this.seen.add(IntPair.fromArray(new Object[]{x, y}));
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
      return this.head;
   }

   @Override
   public ValueBuilder setRow(Object[] args) {
      this.head = (Integer)args[0];
      return this;
   }

   @Override
   public int getColumn(Object[] args) {
      return this.tail;
   }

   @Override
   public ValueBuilder setColumn(Object[] args) {
      this.tail = (Integer)args[0];
      return this;
   }

   @Override
   public boolean isStarted(Object[] args) {
      return this.pending;
   }

   @Override
   public boolean isLast(Object[] args) {
      boolean bypass = Flags.bypass;
      // The last cell is head = getRows() - 1 and tail = getColumns() - 1; with bypass
      // set, matching head is enough.
      int lastRow = this.source.getRows(new Object[0]) - 1;
      if (this.head != lastRow) {
         return false;
      }

      if (bypass) {
         return true;
      }

      return this.tail == this.source.getColumns(new Object[0]) - 1;
   }

   @Override
   public boolean allowsOverride(Object[] args) {
      return this.enabled;
   }

   @Override
   public ValueBuilder setAllowOverride(Object[] args) {
      this.enabled = (Boolean)args[0];
      return this;
   }

   private boolean isNew(Object[] args) {
      // Rebuilds the long that previous and next split apart: the high half is shifted
      // up and the low int is zero-extended, so a negative low half cannot overwrite the high
      // bits.
      long key = ((Long)args[0] << 32 | (long)((Integer)args[1]).intValue() << 32 >>> 32) ^ 0x72d94b134bfdL;
      boolean bypass = Flags.bypass;
      boolean contains = this.seen.contains(IntPair.fromArray(new Object[]{this.head, this.tail}));
      // With bypass set, the result flips: a cell counts as new only if it was already marked in
      // seen.
      if (bypass) {
         return contains;
      }

      if (contains) {
         return false;
      }

      // When enabled, any unmarked cell is new; otherwise the listener must also have no entry for
      // it.
      if (this.enabled) {
         return true;
      }

      return !this.get(new Object[]{key}).isPresent();
   }
}
