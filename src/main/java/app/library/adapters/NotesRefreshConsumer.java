/*
 * After a sort, refreshes the list, then rebuilds the section labels. The labels are built on an
 * io thread from a snapshot of the filtered items and handed to ResultAssigner on the main thread,
 * bound to the activity lifecycle.
 */
package app.library.adapters;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class NotesRefreshConsumer implements Consumer {
  public final LibraryListAdapter adapter;

  public NotesRefreshConsumer(LibraryListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void accept(Object sortResult) {
    adapter.notifyDataSetChanged();
    // Copying the filtered items keeps the background label builder off the live list while the
    // adapter changes it.
    ArrayList list = new ArrayList<>(adapter.filteredItems);
    NoteLabelsLoader loader = new NoteLabelsLoader(adapter, list);
    new ObservableDefer<>(loader).compose(adapter.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultAssigner(adapter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
  }

}
