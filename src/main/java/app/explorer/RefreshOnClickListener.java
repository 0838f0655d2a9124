/*
 * Click listener that asks the wrapped sync task callback to refresh whenever the view is clicked,
 * whichever view that is.
 */
package app.explorer;

import app.common.core.explorer.SyncTaskCallback;
import android.view.View;

public final class RefreshOnClickListener implements View.OnClickListener {
    public final SyncTaskCallback panel;

    @Override
    public final void onClick(View view) {
        this.panel.refresh();
    }

    public RefreshOnClickListener(SyncTaskCallback refreshablePanel) {
        this.panel = refreshablePanel;
    }
}
