/*
 * Maps an activity lifecycle event to the event that ends a lifecycle binding. One shared instance
 * is used, and it holds no state.
 */
package app.download;

import com.ixrovel.android.library.services.RxService;
import com.trello.rxlifecycle4.OutsideLifecycleException;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.functions.Function;

public final class LifecycleMapper implements Function {
    public static final LifecycleMapper INSTANCE = new LifecycleMapper();

    public final Object apply(Object obj) {
        ActivityEvent activityEvent = (ActivityEvent) obj;
        int ordinal = activityEvent.ordinal();
        // Only the first two enum constants map to DESTROY. The sixth throws
        // OutsideLifecycleException, and every other constant throws
        // UnsupportedOperationException.
        if (ordinal == 0 || ordinal == 1) {
            return ActivityEvent.DESTROY;
        }
        if (ordinal == 5) {
            throw new OutsideLifecycleException("Cannot bind to Service lifecycle when outside of it.");
        }
        throw new UnsupportedOperationException("Binding to " + activityEvent + " not yet implemented");
    }
}
