package app.library.adapters;

public final class ResultAssigner implements f.b.a.d.d_2 {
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
