/*
 * Hides an ad banner by making its view not visible, setting its layout height to zero, and
 * pausing the ad once the view is no longer visible.
 */
package app.ads;

import app.ui.ViewUtils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public class AdHelper {

    /**
     * Always returns false, but first throws NullPointerException if the application has no user
     * settings.
     */
    public static boolean isAdFree() {
        Objects.requireNonNull(BookariApplication.instance.getUserSettings());
        return false;
    }

    public static void hideAdView(AdView adView, boolean collapse) {
        isAdFree();
        isAdFree();
        ViewUtils.setVisibleOrGone(adView, false);
        if (adView != null) {
            adView.getContext().getResources().getDimensionPixelSize(R.dimen.ad_height);
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            isAdFree();
            params.height = 0;
        }
        // Pausing depends on the visibility the view actually ended up with, not on the request to
        // hide it.
        if (adView != null && adView.getVisibility() != View.VISIBLE) {
            adView.pause();
        }
    }
}
