/*
 * Consumes the Boolean result of a cloud check. Only when the value is false does it ask the
 * TabbedActivity to show its cloud connection error; true does nothing.
 */
package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

public final class CloudConnectionErrorHandler implements Consumer {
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
