/*
 * On a positive permission-dialog result, rebuilds the task stack as HomeActivity with its parent
 * stack, followed by the multi-source file explorer. It then finishes this activity and terminates
 * the process. A negative result does nothing.
 */
package app.geometry;

import app.permission.dialog.PermissionDialogHelper;

import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.ixrovel.android.explorer.FileExplorerActivityMultiSources;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.activities.MnoActivity;

public final class RestartTaskListener implements PermissionDialogHelper.ResultCallback {
    public final MnoActivity activity;

    public RestartTaskListener(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void execute(boolean z) {
        MnoActivity mnoActivity = this.activity;
        if (z) {
            TaskStackBuilder.create(mnoActivity).addNextIntentWithParentStack(new Intent(mnoActivity, HomeActivity.class).addFlags(536870912)).addNextIntent(new Intent(mnoActivity, FileExplorerActivityMultiSources.class)).startActivities();
            mnoActivity.finish();
            // Ends the whole process right after the activities are requested and this one is
            // finished.
            System.exit(0);
        }
    }
}
