/*
 * Runs the wrapped action on a dialog click, whichever button index arrives; with a null action
 * the click does nothing here.
 */
package app.collections.ui;

import android.content.DialogInterface;

/**
 * Click listener around a runnable to execute after clicking.
 */
public final class RunnableDialogClickListener implements DialogInterface.OnClickListener {
        public final Runnable action;

        public RunnableDialogClickListener(Runnable action) {
            this.action = action;
        }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (action != null) {
            action.run();
        }

    }

}
