/*
 * Starts loading an OPDS feed from the given URL, honouring the refresh flag. It builds an
 * OpdsLoaderTask from the activity, its pending shares area and its opdsConfig, with the LOADING
 * empty state. The task is stored in the activity's loaderTask, then started.
 */
package app.home;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;

public final class OpdsLoadRunnable implements Runnable {
    public final HomeActivity activity;
    public final String url;
    public final boolean refresh;

    public OpdsLoadRunnable(HomeActivity activity, String url, boolean refresh) {
        this.activity = activity;
        this.url = url;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        HomeActivity homeActivity = this.activity;
        String str = this.url;
        boolean z = this.refresh;
        homeActivity.loaderTask = new OpdsLoaderTask(str, z, homeActivity, homeActivity.pendingSharesArea, null, homeActivity.opdsConfig, homeActivity, false, EmptyListArea.LOADING);
        homeActivity.loaderTask.start();
    }
}
