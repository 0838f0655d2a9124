package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import java.util.List;

public final class DrmActivationsSupplier implements f.b.a.d.g_2 {

    public final ManageDrmAccountsActivity activity;

    public DrmActivationsSupplier(ManageDrmAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        List drmActivations = this.activity.drmManager.collectActivations();
        return new f.b.a.e.e.b.m_2<>(drmActivations);
    }
}
