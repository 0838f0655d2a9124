package app.geometry;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;

public final class ActivityReadySupplier implements f.b.a.d.g_2 {
    public final MnoActivity activity;

    public ActivityReadySupplier(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        MnoLifecycleActivity lifecycleActivity = activity;
        a.f.a.g_2.g(lifecycleActivity.application).e();
        return f.b.a.b.e_2.c(Boolean.TRUE);
    }
}
