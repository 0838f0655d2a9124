package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import f.b.a.a.c.b_2;
import f.b.a.e.e.b.d_2;
import f.b.a.g.a_2;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class CloudDataLoadTask implements Runnable {
    public final TabbedActivity activity;

    public CloudDataLoadTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        int i2 = TabbedActivity.NONE;
        if (tabbedActivity.isOnlineCatalogAvailable()) {
            new d_2<>(new PendingContactsLauncher(tabbedActivity)).b(tabbedActivity.getScheduler()).h(a_2.b).e(b_2.a()).f(new CloudConnectionErrorHandler(tabbedActivity), Functions.d, Functions.b);
        }
    }
}
