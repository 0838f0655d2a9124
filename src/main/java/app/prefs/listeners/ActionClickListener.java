/*
 * Click handler that forwards a click on any view to the held account row's deactivateIfActive,
 * without checking which view was clicked.
 */
package app.prefs.listeners;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final DrmAccountsAdapter.DrmAccountHolder target;

    public ActionClickListener(DrmAccountsAdapter.DrmAccountHolder drmAccountHolder) {
        this.target = drmAccountHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.target.deactivateIfActive();
    }
}
