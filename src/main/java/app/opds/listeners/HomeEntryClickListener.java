/*
 * Item click handler for the home catalog list. The clicked row's tag is expected to be an
 * OpdsItem, which is handed to the activity to open.
 */
package app.opds.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.opds.model.OpdsItem;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class HomeEntryClickListener implements AdapterView.OnItemClickListener {
    public final OpdsHomeActivity activity;

    public HomeEntryClickListener(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows with any other tag, or none, are ignored silently.
        if (view.getTag() instanceof OpdsItem && view.getTag() != null) {
            String title = ((OpdsItem) view.getTag()).title2;
            activity.openCatalog((OpdsItem) view.getTag());
        }
    }
}
