/*
 * A dialog button listener that starts synchronization on the TabbedActivity. The button index is
 * not read, so any button it is set on calls synchronize.
 */
package app.geometry;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.TabbedActivity;

public final class SyncDialogListener implements DialogInterface.OnClickListener {
    public final TabbedActivity activity;

    public SyncDialogListener(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        this.activity.synchronize();
    }
}
