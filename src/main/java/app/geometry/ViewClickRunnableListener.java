/*
 * Quick-action click handler that closes the popup and then runs the given action; a null action
 * only dismisses the popup.
 */
package app.geometry;

import android.view.View;

import app.files.AppConfig;
import app.quickaction.QuickActionPopup;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class ViewClickRunnableListener implements View.OnClickListener {
    public final QuickActionPopup session;
    public final Runnable action;

    public ViewClickRunnableListener(QuickActionPopup session, Runnable action) {
        this.session = session;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.action;
        int i = FilteredActivity.defaultIndex;
        // Dismissing first means the action runs with the popup already closed.
        this.session.dismiss();
        int i2 = AppConfig.mode;
        if (runnable != null) {
            runnable.run();
        }
    }
}
