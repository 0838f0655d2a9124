/*
 * Reloads the recently added notes fragment once for each value it receives, ignoring the value
 * itself.
 */
package app.home;

import com.ixrovel.android.home.HomeRecentlyAddedNotesFragment;
import io.reactivex.rxjava3.functions.Consumer;

public final class RecentNotesRefreshConsumer implements Consumer {
    public final HomeRecentlyAddedNotesFragment fragment;

    public RecentNotesRefreshConsumer(HomeRecentlyAddedNotesFragment homeRecentlyAddedNotesFragment) {
        this.fragment = homeRecentlyAddedNotesFragment;
    }

    @Override
    public void accept(Object obj) {
        this.fragment.reload();
    }
}
