package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import f.b.a.d.d_2;

import java.util.Objects;

public final class CloudConnectionErrorHandler implements d_2 {
    public final TabbedActivity activity;

    public CloudConnectionErrorHandler(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override
    public final void accept(Object obj) {
        TabbedActivity tabbedActivity = this.activity;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(tabbedActivity);
        if (!bool.booleanValue()) {
            tabbedActivity.displayCloudErrorConnection();
        }
    }
}
