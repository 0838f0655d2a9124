package app.home;

import app.sync.SynchroUrls;

import android.content.Intent;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.home.PendingSharesActivity;

public final class PendingSharesLoader implements f.b.a.d.g_2 {
    public final HomeActivity activity;

    public PendingSharesLoader(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object get() {
        HomeActivity homeActivity = this.activity;
        try {
            String url = homeActivity.dataSource.getPendingSharesUrl(true, 20);
            Intent intent = new Intent(homeActivity, PendingSharesActivity.class);
            intent.putExtra("URL", url);
            homeActivity.startActivityForResult(intent, 1);
            return f.b.a.b.e_2.c(Boolean.TRUE);
        } catch (Exception e) {
            homeActivity.notifyCloudErrorConnection(SynchroUrls.pendingSharesUrl(true, 20), e);
            return f.b.a.b.e_2.c(Boolean.FALSE);
        }
    }
}
