/*
 * Stores an emitted Object array as the adapter's sections. Any other value type throws
 * ClassCastException at the cast.
 */
package app.library.adapters;

import io.reactivex.rxjava3.functions.Consumer;

public final class ResultAssigner implements Consumer {
  public final LibraryListAdapter adapter;

  public ResultAssigner(LibraryListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void accept(Object objectArray) {
    Object[] object2 = (Object[]) objectArray;
    adapter.sections=object2;
  }

}
