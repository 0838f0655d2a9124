package app.download;

import app.core.library.android.views.sync.SyncCounter;

public final class OptionalTarget implements SyncCounter.Listener {
    public final boolean enabled;
    public final SyncIndicator target;

    public OptionalTarget(SyncIndicator target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }
}
