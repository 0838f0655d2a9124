/*
 * Consumes the Boolean from the dictionary-list load and binds the activity's list view to a new
 * DictionaryListAdapter over the activity's items, using the downloadable_dictionaries_item row
 * layout. The Boolean is not read, so the adapter is rebuilt for TRUE and FALSE alike.
 */
package app.geometry;

import app.library.adapters.DictionaryListAdapter;
import app.library.request.NamedUrlEntry;

import com.ixrovel.android.library.activities.DictionariesManagementActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class DictionaryAdapterBinder implements Consumer {
    public final DictionariesManagementActivity activity;

    public DictionaryAdapterBinder(DictionariesManagementActivity dictionariesManagementActivity) {
        this.activity = dictionariesManagementActivity;
    }

    @Override
    public final void accept(Object obj) {
        DictionariesManagementActivity dictionariesManagementActivity = this.activity;
        Boolean bool = (Boolean) obj;
        List<NamedUrlEntry> list = dictionariesManagementActivity.items;
        // items stays null if DictionaryListLoader never assigns it, which happens when there is
        // no mobile connection. In that case the adapter gets a fresh empty list.
        DictionaryListAdapter dictionaryListAdapter = new DictionaryListAdapter(dictionariesManagementActivity, R.layout.downloadable_dictionaries_item, list == null ? new ArrayList<>() : list);
        dictionariesManagementActivity.listView.setAdapter(dictionaryListAdapter);
    }
}
