/*
 * Receives an IntPair from an Rx stream and passes its two values, in order, to the navigation
 * view's updateHeaderInfos. NoteCountSupplier emits such a pair: document count first, note count
 * second.
 */
package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class HeaderInfoUpdater implements Consumer {
    public final TabbedActivity activity;

    public HeaderInfoUpdater(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override
    public final void accept(Object obj) {
        TabbedActivity tabbedActivity = this.activity;
        IntPair intPair = (IntPair) obj;
        tabbedActivity.navigationView.updateHeaderInfos(intPair.getFirst(), intPair.getSecond());
    }
}
