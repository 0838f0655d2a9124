/*
 * Boolean check over state shared with NoteSorter. It returns true when no work is pending or a
 * sort has succeeded. For example, a count of 2 with sorted false gives false, while a count of 0
 * gives true whatever sorted holds.
 */
package app.library.adapters;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.functions.BooleanSupplier;

public final class PendingCheck implements BooleanSupplier {
  public final AtomicInteger pendingCount;
  public final AtomicBoolean sorted;

  public PendingCheck(AtomicInteger pendingCount, AtomicBoolean sorted) {
    this.pendingCount = pendingCount;
    this.sorted = sorted;
  }

  @Override
  public final boolean getAsBoolean() {
    AtomicInteger atomicInteger = this.pendingCount;
    AtomicBoolean atomicBoolean1 = sorted;
    return atomicInteger.get() == 0 || atomicBoolean1.get();
  }

}
