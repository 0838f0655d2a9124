/*
 * Click handler that asks the adapter's activity to deactivate the row's activation with no
 * callback. Unlike the other row listeners, it checks nothing about the row first.
 */
package app.prefs.listeners;

import android.view.View;

public final class DeactivateClickListener implements View.OnClickListener {
    public final DrmAccountsAdapter.DrmAccountHolder target;

    public DeactivateClickListener(DrmAccountsAdapter.DrmAccountHolder drmAccountHolder) {
        this.target = drmAccountHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.target.adapter.activity.deactivateActivation(this.target.activation, null);
    }
}
