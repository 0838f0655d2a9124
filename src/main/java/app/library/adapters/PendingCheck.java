package app.library.adapters;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PendingCheck implements f.b.a.d.c_2 {
  public final AtomicInteger pendingCount;
  public final AtomicBoolean sorted;

  public PendingCheck(AtomicInteger pendingCount, AtomicBoolean sorted) {
    this.pendingCount = pendingCount;
    this.sorted = sorted;
  }

  @Override
  public final boolean a() {
    AtomicInteger atomicInteger = this.pendingCount;
    AtomicBoolean atomicBoolean1 = sorted;
    return atomicInteger.get() == 0 || atomicBoolean1.get();
  }

}
