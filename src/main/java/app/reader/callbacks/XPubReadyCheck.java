/*
 * Returns a single-item Observable of true once any server connect call returns, so a subscriber
 * gets one ready signal whether or not the fragment had a server.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.XPubWebViewFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Starts the fragment's server if there is one, then reports ready.
 */
public final class XPubReadyCheck
    implements Supplier
{
    public final XPubWebViewFragment fragment;

    @Override
    public final Object get() {
        if (null != fragment.server) {
            fragment.server.connect();
        }
        return Observable.just(Boolean.TRUE);
    }

    public XPubReadyCheck(final XPubWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
