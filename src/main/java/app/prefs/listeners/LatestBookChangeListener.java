/*
 * Change handler for a boolean setting that shows or removes a notification for the most recently
 * opened book. Switched on, it scans all documents for the latest last-opened date and shows that
 * book, or removes the notification when there are no documents. Switched off, it removes the
 * notification.
 */
package app.prefs.listeners;

import app.download.NotificationProvider;

import android.preference.Preference;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.prefs.activities.EditPreferences;

import java.util.ArrayList;
import java.util.Date;

import app.cache.synchro.GenericDocumentService;

public final class LatestBookChangeListener implements Preference.OnPreferenceChangeListener {
    public final EditPreferences preferences;

    public LatestBookChangeListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        EditPreferences preferences = this.preferences;
        boolean handled = false;
        // A null or non-Boolean value returns false, so the preference keeps its old value.
        if (obj != null && obj instanceof Boolean) {
            boolean booleanValue = (Boolean) obj;
            NotificationProvider notificationProvider = new NotificationProvider(preferences, preferences.preferences);
            if (booleanValue) {
                ArrayList list = (ArrayList) ((GenericDocumentService) preferences.app.getProgressTracker()).getAllDocuments();
                // Pick the book with the most recent date
                BookInfos latest;
                if (list.isEmpty()) {
                    latest = null;
                } else {
                    // The first book seeds the search. A later book replaces the pick only if it
                    // has a date and the pick has none or an earlier one. Example: with dates
                    // null, T2 and T1, where T2 is later than T1, the T2 book wins. If no book has
                    // a date, the first book stays.
                    latest = (BookInfos) list.get(0);
                    for (BookInfos infos : (ArrayList<BookInfos>) list) {
                        Date date = infos.getLastOpenedDate();
                        if (date != null && (latest.getLastOpenedDate() == null || date.after(latest.getLastOpenedDate()))) {
                            latest = infos;
                        }
                    }
                }
                if (latest != null) {
                    notificationProvider.showNotification(latest);
                } else {
                    notificationProvider.removeNotification();
                }
            } else {
                notificationProvider.removeNotification();
            }
            handled = true;
        }
        return handled;
    }
}
