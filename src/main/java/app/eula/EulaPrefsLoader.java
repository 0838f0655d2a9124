package app.eula;

import android.content.Context;

import com.ixrovel.android.library.activities.SplashScreenActivity;

public final class EulaPrefsLoader implements Runnable {
    public final EulaController controller;
    public final SplashScreenActivity activity;

    public EulaPrefsLoader(final EulaController controller, final SplashScreenActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void run() {
        controller.prefs = activity.getSharedPreferences("eula", Context.MODE_PRIVATE);
    }
}
