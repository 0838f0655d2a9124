package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import f.b.a.d.d_2;

public final class HeaderInfoUpdater implements d_2 {
    public final TabbedActivity activity;

    public HeaderInfoUpdater(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override
    public final void accept(Object obj) {
        TabbedActivity tabbedActivity = this.activity;
        IntPair intPair = (IntPair) obj;
        tabbedActivity.navigationView.updateHeaderInfos(intPair.first, intPair.second);
    }
}
