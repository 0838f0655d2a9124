/*
 * Global layout callback that, on each layout pass, hands the activity's toolbar and itself to
 * ViewUtils.removeGlobalLayoutListener.
 */
package app.geometry;

import android.view.ViewTreeObserver;

import app.ui.ViewUtils;

import com.ixrovel.android.library.activities.FilteredActivity;

public class LayoutListenerRemover implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FilteredActivity activity;

    public LayoutListenerRemover(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The toolbar is read when the callback fires, not at construction.
        ViewUtils.removeGlobalLayoutListener(activity.toolbar, LayoutListenerRemover.this);
    }
}
