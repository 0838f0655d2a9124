package app.library.adapters;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;

public final class NotesRefreshConsumer implements f.b.a.d.d_2 {
  public final LibraryListAdapter adapter;

  public NotesRefreshConsumer(LibraryListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void accept(Object sortResult) {
    adapter.notifyDataSetChanged();
    ArrayList list = new ArrayList<>(adapter.displayedItems);
    NoteLabelsLoader loader = new NoteLabelsLoader(adapter, list);
    new f.b.a.e.e.b.d_2<>(loader).b(adapter.activity.bindToLifecycle()).h(f.b.a.g.a_2.b).e(f.b.a.a.c.b_2.a()).f(new ResultAssigner(adapter), Functions.d, Functions.b);
  }

}
