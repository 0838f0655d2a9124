/*
 * Click listener that closes the folder-selection activity it was built with, whichever view was
 * clicked, without storing any folder choice.
 */
package app.cloud.ui.listeners;

import android.view.View;

import com.ixrovel.android.cloud.activities.CloudSelectFolderActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final CloudSelectFolderActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(CloudSelectFolderActivity cloudSelectFolderActivity) {
        this.activity = cloudSelectFolderActivity;
    }
}
