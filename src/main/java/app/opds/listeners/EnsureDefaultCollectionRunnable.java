/*
 * Task run against the home activity's catalog repository. Its feed update gets an
 * AuthRequiredCallback for the activity as update callback and is bound to the activity lifecycle.
 */
package app.opds.listeners;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import app.opds.catalog.IsEnabledPredicate;
import app.opds.model.OpdsItem;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

import java.util.ArrayList;

/**
 * Fetches the default catalog when no catalog is enabled.
 */
public final class EnsureDefaultCollectionRunnable implements Runnable {
    public final OpdsHomeActivity activity;

    public EnsureDefaultCollectionRunnable(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Copies the enabled items into a list only to count them, so a repository whose entries
        // are all disabled counts as empty.
        ArrayList<OpdsItem> collections = Lists.newArrayList(Iterables.filter(activity.catalogRepository.all(), IsEnabledPredicate.INSTANCE));

        if (collections.size() == 0) {
            // The feed to load comes from the library's fetchOpdsFeed, and bindToLifecycle ties
            // the update to the activity.
            activity.catalogRepository.updateFeed(activity.application.delegate.library.fetchOpdsFeed(), new AuthRequiredCallback(activity), activity.bindToLifecycle());
        }
    }
}
