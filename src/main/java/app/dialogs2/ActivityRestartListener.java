/*
 * Dialog click listener that restarts the held activity through DialogHelper, but only for the
 * positive button.
 */
package app.dialogs2;

import app.eula.MathUtils;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.MnoActivity;

/**
 * Restarts the activity on a positive click.
 */
public final class ActivityRestartListener implements DialogInterface.OnClickListener {

    public final MnoActivity activity;

    public ActivityRestartListener(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MnoActivity mnoActivity = this.activity;
        // -1 is DialogInterface.BUTTON_POSITIVE; negative and neutral clicks do nothing and leave
        // the activity running.
        if (i == -1) {
            MathUtils.DialogHelper.restartActivity(mnoActivity);
        }
    }

}
