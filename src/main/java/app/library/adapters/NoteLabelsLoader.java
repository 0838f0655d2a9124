/*
 * Supplier that builds one section label per item and emits the whole array as a single Observable
 * value. It uses the adapter's comparator, or a title comparator when none is set.
 */
package app.library.adapters;

import library.sort.AbstractComparator;
import library.sort.TitleComparator;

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
    // labels[i] belongs to items.get(i), so the sections keep the item order.
    int size = items.size();
    Object[] labels = new Object[size];
    AbstractComparator criterion = adapter.comparator;
    if (criterion == null) {
      criterion = new TitleComparator<>(true, "title_label");
    }
    for (int i = 0; i < size; i++) {
      String label = criterion.getSortText(items.get(i));
      // Items with no sort text get a shared placeholder. It is an empty string when the criterion
      // has no label; otherwise it is a localized message built from the lower-cased criterion
      // name.
      if (!StringUtils.isNotEmpty(label)) {
        if (StringUtils.isEmpty(criterion.label)) {
          label = "";
        } else {
          String criterionName = BookariApplication.instance.getLocalizedString(criterion.label);
          label = adapter.activity.getString(R.string.show_all_notes_without_filter, StringUtils.lowerCase(criterionName));
        }
      }
      labels[i] = label;
    }
    return new ObservableJust<>(labels);
  }

}
