/*
 * Bugsnag callback that copies every entry of the supplied map into the "Extra" metadata tab of
 * the report's error before each report is sent, casting keys to String; a null or empty map adds
 * nothing.
 */
package app.ui;

import com.bugsnag.android.Callback;
import com.bugsnag.android.Report;

import java.util.Map;
import java.util.Set;

public class ExtraDataCallback implements Callback {
    public final Map extras;

    public ExtraDataCallback(AppBootstrap bootstrap, Map map) {
        this.extras = map;
    }

    @Override
    public void beforeNotify(Report report) {
        Map map = this.extras;
        if (!(map == null || map.isEmpty())) {
            for (Map.Entry entry : (Set<Map.Entry>) this.extras.entrySet()) {
                com.bugsnag.android.Error error = report.getError();
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                error.getMetaData().addToTab("Extra", str, value);
            }
        }
    }
}
