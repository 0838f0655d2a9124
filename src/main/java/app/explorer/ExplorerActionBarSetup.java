/*
 * Runnable that sets up the file explorer screen. It hides the ad banner, then, if the activity
 * has a support action bar, sets a title chosen by local-browse permission and a styled subtitle
 * about long-press selection, and clears the logo.
 */
package app.explorer;

import app.ads.AdHelper;
import util.text.TextUtils2;
import app.ui.PermissionChecks;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.explorer.FileExplorerActivityMultiSources;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ExplorerActionBarSetup implements Runnable {
    public final FileExplorerActivityMultiSources activity;

    @Override
    public final void run() {
        FileExplorerActivityMultiSources fileExplorerActivityMultiSources = this.activity;
        AdHelper.hideAdView((AdView) fileExplorerActivityMultiSources.findViewById(R.id.google_ads), true);
        ActionBar actionBar = fileExplorerActivityMultiSources.getSupportActionBar();
        // Without an action bar, only the ad is hidden.
        if (actionBar != null) {
            // The explorer label is shown when local storage can be browsed; otherwise the Dropbox
            // label is shown.
            actionBar.setTitle(PermissionChecks.canBrowseLocal(fileExplorerActivityMultiSources) ? R.string.explorer : R.string.dropbox);
            // The long-press gesture name is inserted into the selection message format, and the
            // result is turned into styled text.
            actionBar.setSubtitle(TextUtils2.toStyledText(fileExplorerActivityMultiSources.getString(R.string.showcase_list_selection_gesture_message, fileExplorerActivityMultiSources.getString(R.string.showcase_gesture_long_press))));
            actionBar.setLogo(null);
        }
    }

    public ExplorerActionBarSetup(FileExplorerActivityMultiSources fileExplorerActivityMultiSources) {
        this.activity = fileExplorerActivityMultiSources;
    }
}
