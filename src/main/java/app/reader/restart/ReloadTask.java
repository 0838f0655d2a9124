/*
 * Runs through the view's runOnUi to start the reader again. It gets the reload intent from the
 * restarter, sets the shared reloading flag when asked, and launches the intent from the chrome's
 * activity.
 */
package app.reader.restart;

import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeContract;
import app.reader.chrome.ReaderChromeController;
import app.ui.AndroidUtils;

import android.content.Intent;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public final class ReloadTask
    implements Runnable
{
    public final ReaderRestarter restarter;

    public final ReaderSDK sdk;

    public final String location;

    public final boolean saveLastPage;

    @Override
    public final void run() {
        ReaderChromeContract chrome = this.restarter.activity;
        Intent intent = this.restarter.buildReloadIntent(this.sdk, this.location);
        // The chrome must be a ReaderChromeController; any other implementation throws
        // ClassCastException here.
        ReaderChromeBase chromeBase = (ReaderChromeController) chrome;
        // Set before the launch, so a CloseTask running while the new activity opens leaves the
        // presenter's renderer and thread alone.
        if (this.saveLastPage) {
            ReaderRestarter.reloading = true;
        }
        AndroidUtils.startActivity(chromeBase.activity, intent);
    }

    public ReloadTask(final ReaderRestarter restarter, final ReaderSDK sdk, final String location, final boolean saveLastPage) {
        this.restarter = restarter;
        this.sdk = sdk;
        this.location = location;
        this.saveLastPage = saveLastPage;
    }
}
