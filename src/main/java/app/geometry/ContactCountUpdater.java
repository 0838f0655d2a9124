/*
 * Passes each emitted contact-request count on to the activity's navigation view, as an RxJava
 * Consumer of Integer values.
 */
package app.geometry;

import io.reactivex.rxjava3.functions.Consumer;

import com.ixrovel.android.library.activities.GlobalNavigationView;
import com.ixrovel.android.library.activities.TabbedActivity;

public final class ContactCountUpdater implements Consumer {
    public final TabbedActivity activity;

    public final void accept(Object obj) {
        TabbedActivity tabbedActivity = this.activity;
        Integer num = (Integer) obj;
        GlobalNavigationView globalNavigationView = tabbedActivity.navigationView;
        // The navigation view may not exist yet, and then the value is dropped; a null count is
        // shown as 0.
        if (globalNavigationView != null) {
            globalNavigationView.updateContactRequestsCount(num != null ? num.intValue() : 0);
        }
    }

    public ContactCountUpdater(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }
}
