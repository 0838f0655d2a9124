package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.util.network.NetworkUtils;

public final class NetworkAvailableSupplier implements f.b.a.d.g_2 {

    public static final NetworkAvailableSupplier INSTANCE = new NetworkAvailableSupplier();

    @Override
    public final Object get() {
        int defaultMode = ManageDrmAccountsActivity.DEFAULT_MODE;
        return f.b.a.b.e_2.c(!NetworkUtils.instance.isNetworkAvailable());
    }
}
