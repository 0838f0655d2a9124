/*
 * Click handler for the suggested store list. It reads the row's SuggestedStoreViewHolder tag and
 * opens that holder's store as a catalog in the home activity.
 */
package app.opds.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.opds.adapters.SuggestedStoreAdapter;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    public final OpdsHomeActivity activity;

    public HomeItemClickListener(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows without such a holder as tag do nothing.
        if (view.getTag() != null && (view.getTag() instanceof SuggestedStoreAdapter.SuggestedStoreViewHolder)) {
            activity.openCatalog(((SuggestedStoreAdapter.SuggestedStoreViewHolder) view.getTag()).store);
        }
    }
}
