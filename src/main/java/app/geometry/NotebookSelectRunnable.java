/*
 * Deferred call that marks the given notebook items as visible, holding the activity and the list
 * until it runs.
 */
package app.geometry;

import com.ixrovel.android.library.activities.NotebookActivity;

import java.util.List;

public final class NotebookSelectRunnable implements Runnable {
    public final NotebookActivity activity;
    /**
     * Raw list passed unchanged to setItemsVisible.
     */
    public final List items;

    public NotebookSelectRunnable(NotebookActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        this.activity.setItemsVisible(this.items, true);
    }
}
