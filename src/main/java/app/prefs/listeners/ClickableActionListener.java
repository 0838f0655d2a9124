/*
 * Click handler that deactivates the held account row only while its default check box is
 * clickable, so clicks do nothing while that box is disabled.
 */
package app.prefs.listeners;

import android.view.View;

public final class ClickableActionListener implements View.OnClickListener {
    public final DrmAccountsAdapter.DrmAccountHolder target;

    public ClickableActionListener(DrmAccountsAdapter.DrmAccountHolder drmAccountHolder) {
        this.target = drmAccountHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DrmAccountsAdapter.DrmAccountHolder target = this.target;
        if (target.defaultCheckBox.isClickable()) {
            target.deactivateIfActive();
        }
    }
}
