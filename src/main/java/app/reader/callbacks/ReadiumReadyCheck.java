package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReadiumWebViewFragment;

import f.b.a.b.e_2;
import f.b.a.d.g_2;

/**
 * Starts the fragment's server if there is one, then reports ready.
 */
public final class ReadiumReadyCheck
    implements g_2
{
    public final ReadiumWebViewFragment fragment;

    @Override
    public final Object get() {
        if (fragment.server != null) {
            fragment.server.b();
        }
        return e_2.c(Boolean.TRUE);
    }

    public ReadiumReadyCheck(final ReadiumWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
