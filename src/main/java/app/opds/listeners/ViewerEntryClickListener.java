/*
 * Click handler for viewer rows that forwards the OpdsEntry tag to the activity, together with the
 * row view when that view is Checkable.
 */
package app.opds.listeners;

import android.view.View;
import android.widget.Checkable;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.opds.model.OpdsEntry;

public final class ViewerEntryClickListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public ViewerEntryClickListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof OpdsEntry)) {
            return;
        }

        // Rows that are not Checkable pass null as the second argument; rows without an OpdsEntry
        // tag have already returned above.
        activity.onEntryClicked((OpdsEntry) view.getTag(), view instanceof Checkable ? (Checkable) view : null);
    }
}
