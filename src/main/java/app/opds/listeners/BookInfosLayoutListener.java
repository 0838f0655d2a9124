/*
 * Waits for the first layout pass of the book info view, then has the activity bind its entry
 * views.
 */
package app.opds.listeners;

import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;

public class BookInfosLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final OpdsBookInfosActivity activity;

    public BookInfosLayoutListener(BookInfosLoader entryLoader, View view, OpdsBookInfosActivity context) {
        this.view = view;
        this.activity = context;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once rather than on every later layout.
        ViewUtils.removeGlobalLayoutListener(view, this);
        activity.bindEntryViews();
    }
}
