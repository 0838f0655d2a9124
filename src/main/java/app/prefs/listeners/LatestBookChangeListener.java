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
        if (obj != null && obj instanceof Boolean) {
            boolean booleanValue = (Boolean) obj;
            NotificationProvider notificationProvider = new NotificationProvider(preferences, preferences.libraryContext);
            if (booleanValue) {
                ArrayList list = (ArrayList) ((GenericDocumentService) preferences.app.getProgressTracker()).getBooks();
                // Pick the book with the most recent date
                BookInfos latest;
                if (list.isEmpty()) {
                    latest = null;
                } else {
                    latest = (BookInfos) list.get(0);
                    for (BookInfos infos : (ArrayList<BookInfos>) list) {
                        Date date = infos.getLastReadDate();
                        if (date != null && (latest.getLastReadDate() == null || date.after(latest.getLastReadDate()))) {
                            latest = infos;
                        }
                    }
                }
                if (latest != null) {
                    notificationProvider.show(latest);
                } else {
                    notificationProvider.hide();
                }
            } else {
                notificationProvider.hide();
            }
            handled = true;
        }
        return handled;
    }
}
