/*
 * Runnable that finds the ad banner view in the held activity and passes it to AdHelper.hideAdView
 * with true. The view is looked up when run executes, not at construction, so the activity's
 * layout must already be set by then.
 */
package app.prefs.listeners;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivityCompat;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.ads.AdHelper;

public final class AdViewRefreshTask implements Runnable {
    public final AbsDefaultPreferenceActivityCompat activity;

    public AdViewRefreshTask(AbsDefaultPreferenceActivityCompat absDefaultPreferenceActivityCompat) {
        this.activity = absDefaultPreferenceActivityCompat;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdHelper.hideAdView((AdView) this.activity.findViewById(R.id.google_ads), true);
    }
}
