package app.reader.callbacks;

import com.ixrovel.android.reader.activities.XPubWebViewFragment;

import f.b.a.b.e_2;
import f.b.a.d.g_2;

/**
 * Starts the fragment's server if there is one, then reports ready.
 */
public final class XPubReadyCheck
    implements g_2
{
    public final XPubWebViewFragment fragment;

    @Override
    public final Object get() {
        if (null != fragment.server) {
            fragment.server.b();
        }
        return e_2.c(Boolean.TRUE);
    }

    public XPubReadyCheck(final XPubWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
