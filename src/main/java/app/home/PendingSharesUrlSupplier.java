package app.home;

import android.util.Log;

import com.ixrovel.android.home.HomeActivity;

public final class PendingSharesUrlSupplier implements f.b.a.d.g_2 {
    public final HomeActivity activity;

    public PendingSharesUrlSupplier(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object get() {
        HomeActivity homeActivity = this.activity;
        String str = null;
        try {
            str = homeActivity.dataSource.getPendingSharesUrl(false, -1);
            homeActivity.loadUrl(str);
            return f.b.a.b.e_2.c(Boolean.TRUE);
        } catch (Exception e) {
            homeActivity.notifyCloudErrorConnection(str, e);
            Log.e("HomeActivity", "doInBackground: error while loading pending shares", e);
            return f.b.a.b.e_2.c(Boolean.FALSE);
        }
    }
}
