/*
 * RxJava supplier that, when called, yields an Observable rather than a plain value. The
 * Observable holds a single true whether or not a server existed, so a subscriber gets one ready
 * signal once connect returns.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReadiumWebViewFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Starts the fragment's server if there is one, then reports ready.
 */
public final class ReadiumReadyCheck
    implements Supplier
{
    public final ReadiumWebViewFragment fragment;

    @Override
    public final Object get() {
        if (fragment.server != null) {
            fragment.server.connect();
        }
        return Observable.just(Boolean.TRUE);
    }

    public ReadiumReadyCheck(final ReadiumWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
