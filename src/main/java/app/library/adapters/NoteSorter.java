package app.library.adapters;

import android.util.Log;

import library.sort.AbstractComparator;

import java.util.ConcurrentModificationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Supplier that sorts the adapter's items with the given comparator and then reapplies the current
 * filter. It holds the adapter's lock for both steps, so no other block synchronized on the
 * adapter can interleave. It reports the shared sorted flag as an Observable.
 */
public final class NoteSorter implements Supplier {
  public final LibraryListAdapter adapter;
  public final AbstractComparator comparator;
  public final AtomicBoolean sorted;
  public final AtomicInteger pendingCount;

  public NoteSorter(LibraryListAdapter adapter, AbstractComparator comparator, AtomicBoolean sorted, AtomicInteger pendingCount) {
    this.adapter = adapter;
    this.comparator = comparator;
    this.sorted = sorted;
    this.pendingCount = pendingCount;
  }

  @Override
  public final Object get() {
    try {
      synchronized (adapter) {
        comparator.sort(adapter.items);
        adapter.filterItems(adapter.filter2, false);
      }
      sorted.set(true);
    } catch (ConcurrentModificationException exception) {
      Log.w("FilteredListAdapter",
          "ConcurrentModificationException while sorting items: " + exception.getMessage(), exception);
      pendingCount.decrementAndGet();
    }
    return Observable.just(sorted.get());
  }

}
