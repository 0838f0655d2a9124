/*
 * Click handler that downloads the user manual PDF from a fixed address into the app's download
 * folder. It logs a tracking event first, then shows download progress on the settings screen.
 */
package app.prefs.listeners;

import app.download.BookRequest;

import android.net.Uri;
import android.preference.Preference;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;

import app.download.book.DownloadBookTask;

public final class ManualDownloadClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public ManualDownloadClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        AbsDefaultPreferenceActivity activity = this.preferences;
        // The file name is the last path segment of the address, User_Manual.pdf. It is used both
        // to build the local path and as the request's filename, so the saved file keeps the
        // remote name.
        String lastPathSegment = Uri.parse("http://www.docs.example/documentation/User_Manual.pdf")
                .getLastPathSegment();
        String path = activity.app.bookInfosLoader.getDownloadPath(lastPathSegment);
        BookariApplication.trackEvent("Preference", "DownloadManual",
                "http://www.docs.example/documentation/User_Manual.pdf");
        BookRequest request = BookRequest.create("http://www.docs.example/documentation/User_Manual.pdf", path);
        request.filename = lastPathSegment;
        new DownloadBookTask(activity.app, request).startDownloadWithProgress(activity);
        return true;
    }
}
