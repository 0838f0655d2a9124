package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class LoadDrmAccountsRunnable implements Runnable {

    public final ManageDrmAccountsActivity activity;

    public LoadDrmAccountsRunnable(ManageDrmAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ManageDrmAccountsActivity activity = this.activity;
        int defaultMode = ManageDrmAccountsActivity.DEFAULT_MODE;
        activity.getClass();
        f.b.a.b.e_2 source = new f.b.a.e.e.b.d_2<>(new DrmActivationsSupplier(activity)).h(f.b.a.g.a_2.b).e(f.b.a.a.c.b_2.a());
        DrmAccountsAdapter adapter = activity.adapter;
        adapter.getClass();
        source.f(new DrmListUpdater(adapter), Functions.d, Functions.b);
    }
}
