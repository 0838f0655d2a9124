/*
 * Refreshes the home screen on resume. It clears cached cover state when a refresh was flagged,
 * resumes cloud sync and drops the notes fragment. It then reloads every remaining list and
 * updates the catalog gallery, feed, welcome panel and ads.
 */
package app.home;

import app.ads.AdHelper;
import app.ui.ViewUtils;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class HomeResumeRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeResumeRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        HomeActivity homeActivity = this.activity;
        if (HomeActivity.mustRefresh) {
            // The flag is cleared first so the cache is cleared once per request.
            HomeActivity.mustRefresh = false;
            if (homeActivity.coverLoader != null) {
                homeActivity.coverLoader.stateCache.clear();
            }
        }
        homeActivity.cloudSync.resume();
        // The notes fragment is hidden and taken out of the list before the reload loop, so it is
        // not reloaded.
        if (homeActivity.fragments.contains(homeActivity.notesFragment)) {
            FragmentTransaction transaction = homeActivity.getSupportFragmentManager().beginTransaction();
            transaction.hide(homeActivity.notesFragment);
            transaction.commit();
            homeActivity.fragments.remove(homeActivity.notesFragment);
        }
        for (BaseListFragment fragment : homeActivity.fragments) {
            fragment.reload();
        }
        if (homeActivity.opdsGallery != null) {
            // A visible gallery only needs its title refreshed; otherwise it is initialised again.
            if (ViewUtils.isVisible(homeActivity.galleryWrapper)) {
                homeActivity.opdsGallery.refreshTitleVisibility();
            } else {
                homeActivity.initOpdsCatalogGallery();
            }
        }
        homeActivity.reloadOpdsFeed();
        homeActivity.setWelcomePanelVisibility();
        AdHelper.hideAdView((AdView) homeActivity.findViewById(R.id.google_ads), true);
    }
}
