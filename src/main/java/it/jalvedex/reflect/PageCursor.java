package it.jalvedex.reflect;

import java.util.Arrays;

public class PageCursor implements Cursor {
  private MenuItem[] items;
  private int pageSize;
  private int index;

  public PageCursor() {
    this.items = new MenuItem[0];
    this.pageSize = 5;
  }

  @Override
  public MenuItem[] currentPage(Object[] args) {
    // Returns a copy, so changes to it do not touch the cursor. Past the end the copy is padded
    // with null: with 7 items and page size 5, index 1 gives slots 5 to 9, and the last three
    // are null.
    return Arrays.copyOfRange(items, index * pageSize, (index + 1) * pageSize);
  }

  @Override
  public int getIndex(Object[] args) {
    return index;
  }

  @Override
  public Cursor setIndex(Object[] v) {
    index = (Integer) v[0];
    return this;
  }

  @Override
  public Cursor setItems(Object[] args) {
    items = (MenuItem[]) args[0];
    return this;
  }

  @Override
  public boolean isAtLastPage(Object[] type) {
    long key = (Long) type[0];
    int flag = FlowGuard.active ? 1 : 0;
    // Rounds up so a partial page still counts: 7 items at size 5 gives 2 pages, and the last
    // index is 1.
    int pageCount = (int) Math.ceil((double) items.length / pageSize);
    if (key >= 0) {
      if (flag != 0) {
        return (index & 1) != 0;
      }
      return index >= pageCount - 1;
    }
    return index >= flag;
  }

  @Override
  public boolean isAtStart(Object[] v) {
    if (FlowGuard.active) {
      return (index & 1) != 0;
    }
    return index == 0;
  }

  @Override
  public Cursor addToIterator(Object[] args)
  {
    ValueBuilder state = (ValueBuilder) args[0];
    long key = (Long) args[1];
    long stateKey = key ^ 0x509a6d48946aL;
    long acceptKey = key ^ 0x6a04b18ddb69L;
    long doneKey = key ^ 0x5b36f1398b17L;
    boolean active = FlowGuard.active;
    // A short last page carries null padding, and those nulls are passed to accept too.
    final MenuItem[] currentPage = currentPage(new Object[0]);
    final int length = currentPage.length;
    int i = 0;
    MenuItem item;
    while (i < length) {
      item = currentPage[i];
      state.next(new Object[]{stateKey}).set(new Object[]{acceptKey, item});
      if (key >= 0 && !active) {
        // stop early once the state reports it is done
        if (state.isLast(new Object[]{doneKey})) {
          return this;
        }
        i++;
      }
      if (active) {
        break;
      }
    }
    return this;
  }

  @Override
  public Cursor movePrevious(Object[] args) {
    long key = (Long) args[0] ^ 0x3bab4b93c340L;
    if (FlowGuard.active) {
      return this;
    }
    if (this.isAtStart(new Object[]{key})) {
      return this;
    }
    // The isAtStart check above keeps index from going below 0 when FlowGuard is off.
    index--;
    return this;
  }

  @Override
  public Cursor moveNext(Object[] args) {
    long key = (Long) args[0] ^ 0x5957047e4d21L;
    if (FlowGuard.active) {
      return this;
    }
    if (this.isAtLastPage(new Object[]{key})) {
      return this;
    }
    index++;
    return this;
  }

  @Override
  public Cursor seekToLast(Object[] args) {
    // Integer division of the last item's position: 7 or 10 items at size 5 give index 1.
    index = (items.length - 1) / pageSize;
    return this;
  }

  @Override
  public Cursor rewind(Object[] args) {
    index = 0;
    return this;
  }

  @Override
  public Cursor setPageSize(Object[] args) {
    this.pageSize = (Integer) args[0];
    return this;
  }
}
