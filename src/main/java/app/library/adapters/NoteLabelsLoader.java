package app.library.adapters;

import app.model.items.DisplayItem;
import app.model.sort.DefaultSortCriterion;
import app.model.sort.SortCriterion;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public final class NoteLabelsLoader implements f.b.a.d.g_2 {
  public final LibraryListAdapter adapter;
  public final List items;

  public NoteLabelsLoader(LibraryListAdapter adapter, List items) {
    this.adapter = adapter;
    this.items = items;
  }

  @Override
  public final Object get() {
    int size = items.size();
    Object[] labels = new Object[size];
    SortCriterion criterion = adapter.sortCriterion;
    if (criterion == null) {
      criterion = new DefaultSortCriterion<>(true, "title_label");
    }
    for (int i = 0; i < size; i++) {
      String label = criterion.sectionOf((DisplayItem) items.get(i));
      if (!k.F.e_2.q(label)) {
        if (k.F.e_2.o(criterion.labelKey)) {
          label = "";
        } else {
          String criterionName = BookariApplication.instance.labelResolver.resolve(criterion.labelKey);
          label = adapter.activity.getString(R.string.show_all_notes_without_filter, k.F.e_2.w(criterionName));
        }
      }
      labels[i] = label;
    }
    return new f.b.a.e.e.b.m_2<>(labels);
  }

}
