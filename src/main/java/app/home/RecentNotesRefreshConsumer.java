package app.home;

import com.ixrovel.android.home.HomeRecentlyAddedNotesFragment;

public final class RecentNotesRefreshConsumer implements f.b.a.d.d_2 {
    public final HomeRecentlyAddedNotesFragment fragment;

    public RecentNotesRefreshConsumer(HomeRecentlyAddedNotesFragment homeRecentlyAddedNotesFragment) {
        this.fragment = homeRecentlyAddedNotesFragment;
    }

    @Override
    public void accept(Object obj) {
        this.fragment.reload();
    }
}
