package app.ui;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.MetaData;

import java.util.Map;

/**
 * Sends a handled error to Bugsnag with the given metadata (run on a background thread).
 */
public class BugsnagAppInfoReporter implements Runnable {
    public final AppBootstrap bootstrap;
    public final Throwable throwable;
    public final Map<String, String> metadata;

    public BugsnagAppInfoReporter(AppBootstrap bootstrap, Throwable throwable, Map<String, String> metadata) {
        this.bootstrap = bootstrap;
        this.throwable = throwable;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        if (!AppBootstrap.initialized) {
            return;
        }
        MetaData metaData = new MetaData();
        for (Map.Entry<String, String> entry : this.metadata.entrySet()) {
            metaData.addToTab("Metadata", entry.getKey(), entry.getValue());
        }
        Bugsnag.notify(this.throwable, metaData);
    }
}
