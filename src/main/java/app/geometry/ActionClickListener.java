/*
 * Click handler that dismisses the quick-action popup first and then runs the optional action.
 */
package app.geometry;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final app.quickaction.QuickActionPopup dialog;
    public final Runnable action;

    public ActionClickListener(app.quickaction.QuickActionPopup dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // A null action leaves the click as a plain dismiss.
        if (action != null) {
            action.run();
        }
    }
}
