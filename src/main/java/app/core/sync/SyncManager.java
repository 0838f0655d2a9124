package app.core.sync;

import android.content.Context;

/** Synchronizes the library; an application registers with it once initialized. */
public interface SyncManager {
    void register(Context context);
}
