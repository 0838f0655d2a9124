/*
 * Click handler that only hides the given arrange dialog's panel; the tapped view is not used.
 */
package app.collections.ui;

import android.view.View;

public final class ClearSelectionClickListener implements View.OnClickListener {
    public final CollectionArrangeDialog dialog;

    public ClearSelectionClickListener(CollectionArrangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.panel.hide();
    }
}
