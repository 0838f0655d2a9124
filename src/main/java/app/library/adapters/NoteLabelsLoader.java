package app.library.adapters;

import app.model.items.DisplayItem;
import app.model.sort.DefaultSortCriterion;
import app.model.sort.SortCriterion;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import org.apache.commons.lang3.StringUtils;

public final class NoteLabelsLoader implements Supplier {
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
      if (!StringUtils.isNotEmpty(label)) {
        if (StringUtils.isEmpty(criterion.labelKey)) {
          label = "";
        } else {
          String criterionName = BookariApplication.instance.labelResolver.resolve(criterion.labelKey);
          label = adapter.activity.getString(R.string.show_all_notes_without_filter, StringUtils.lowerCase(criterionName));
        }
      }
      labels[i] = label;
    }
    return new ObservableJust<>(labels);
  }

}
