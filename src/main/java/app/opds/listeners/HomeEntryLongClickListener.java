/*
 * Long-press handler for home list rows. It opens the catalog dialog only for rows tagged with an
 * OpdsItem that reports itself as a catalog.
 */
package app.opds.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.opds.model.OpdsItem;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class HomeEntryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final OpdsHomeActivity activity;

    public HomeEntryLongClickListener(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if ((view.getTag() instanceof OpdsItem) && view.getTag() != null) {
            final OpdsItem catalog = (OpdsItem) view.getTag();
            if (catalog.isCatalog()) {
                activity.showCatalogDialog(catalog);
            }
        }
        // Always returns true, so the long press is consumed even when no dialog opens, and no
        // ordinary click follows it.
        return true;
    }
}
