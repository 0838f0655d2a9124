/*
 * Drives a toolbar subtitle and an action button from the selection state of an adapter's
 * MultiSelector. get lazily wraps the provider's selection in a SelectionObserver, so each
 * selection change calls updateSubtitle.
 */
package app.book.importer;

import app.collections.ui.Selection;
import app.explorer.filesystem.FileEntry;
import app.library.adapters.BaseItemAdapter;
import app.library.model.SelectableEntry;
import app.model.ValueSupplier;

import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class SelectionBar implements ValueSupplier<Selection<SelectableEntry<FileEntry>>> {
    public final ValueSupplier<Selection<SelectableEntry<FileEntry>>> provider;

    public final MnoActivity activity;

    public BaseItemAdapter<SelectableEntry<FileEntry>, ?> adapter;

    public Toolbar toolbar;

    public Selection<SelectableEntry<FileEntry>> observer;

    public Button actionButton;

    public SelectionBar(ValueSupplier<Selection<SelectableEntry<FileEntry>>> provider, MnoActivity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    /**
     * Does nothing until both adapter and toolbar are set. The button is enabled only when
     * something is selected; for example, 3 selected positions give items_label with "3", and 0
     * gives the capitalized tap-gesture hint.
     */
    public final void updateSubtitle() {
        if (adapter != null && toolbar != null) {
            // getSelectedPositions must return an ArrayList or this cast throws.
            int size = ((ArrayList) adapter.styleProvider.getSelectedPositions()).size();
            if (actionButton != null) {
                actionButton.setEnabled(size > 0);
            }
            if (size > 0) {
                toolbar.setSubtitle(activity.getString(R.string.items_label, "" + size));
            } else {
                toolbar.setSubtitle(StringUtils.capitalize(activity.getString(R.string.showcase_list_selection_gesture_message, activity.getString(R.string.showcase_gesture_tap))));
            }
        }
    }

    @Override
    public Selection<SelectableEntry<FileEntry>> get() {
        if (observer == null) {
            Selection<SelectableEntry<FileEntry>> selection = provider.get();
            observer = new SelectionObserver(this, selection);
        }
        return observer;
    }
}
