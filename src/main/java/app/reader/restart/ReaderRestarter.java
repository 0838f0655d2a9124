/*
 * Restarts the reader by reopening the current book in a new activity. restart and scheduleRestart
 * post a task to the presenter, which optionally saves state and then runs a ReloadTask through
 * the view's runOnUi. That task builds an open intent carrying a reload flag, the location and the
 * navigation history as JSON. Two static flags are shared with other tasks: restarting blocks
 * repeated engine-change restarts, and reloading makes CloseTask skip releasing the presenter. The
 * constructor resets both flags and registers itself with the view and the presenter.
 */
package app.reader.restart;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.device.ids.BookOpener;
import app.library.request.LocationHistory;
import app.reader.chrome.ReaderChromeContract;
import app.reader.controller.AbstractBookPresenter;
import app.reader.panels.ReaderActivityInterface;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.ixrovel.json.JSONException;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class ReaderRestarter {

    public final AbstractBookPresenter presenter;

    public final ReaderChromeContract activity;

    public final ReaderActivityInterface readerView;

    /**
     * Set by restartIfReaderSDKChanged and cleared only when a new restarter is built, so no
     * second engine-change restart happens until then.
     */
    public static boolean restarting = false;

    /**
     * Set by ReloadTask when saving the last page, read by CloseTask, and reset by each new
     * restarter.
     */
    public static boolean reloading = false;

    public final Context context;

    public ReaderRestarter(
        final Context context,
        final ReaderChromeContract activity,
        final AbstractBookPresenter bookReaderPresenter, final ReaderActivityInterface view)
    {
        Objects.requireNonNull(bookReaderPresenter, "bookReaderPresenter MUST NOT be null");
        Objects.requireNonNull(view, "readerView MUST NOT be null");

        this.context = context;
        this.activity = activity;
        this.presenter = bookReaderPresenter;
        this.readerView = view;

        view.setNavigationHandler(this);
        bookReaderPresenter.restarter = this;
        restarting = false;
        reloading = false;
    }

    /**
     * Example: a location string and a history of two pairs at position 1 give the extras
     * RELOAD=true, LOCATION with that string, and HISTORY holding a states array of two
     * first/second objects and position 1. An empty or null location adds no LOCATION extra.
     */
    public final Intent buildReloadIntent(final ReaderSDK sdk, final String location) {
        // Prepare reload intent
        final Intent intent = BookOpener.createOpenIntent(context, presenter.bookInfos, sdk, null);
        intent.putExtra("RELOAD", true);

        // save last location if needed
        if (StringUtils.isNotEmpty(location)) {
            Timber.d("===== getReloadIntent, location: " + location, new Object[0]);
            intent.putExtra("LOCATION", location);
        }

        // save history
        LocationHistory history = this.presenter.pageController.history;
        JsonObject json = new JsonObject();
        try {
            JsonArray states = new JsonArray();
            json.put("states", states);
            for (Pair pair : history.states) {
                JsonObject state = new JsonObject();
                state.put("first", pair.first);
                state.put("second", pair.second);
                states.values.add(state);
            }
            json.put("position", history.position);
        } catch (JSONException e) {
            Timber.e(e);
        }
        intent.putExtra("HISTORY", json.toString());
        return intent;
    }

    /**
     * Defers the work through the presenter's postTask under the label RestartTask instead of
     * running it on the caller's thread.
     */
    public void scheduleRestart(final ReaderSDK sdk, final String location, final boolean saveLastPageRead) {
        Timber.d("===== MRA-889 corr >>> restart, location: " + location + ", saveLastPageRead: " + saveLastPageRead, new Object[0]);

        presenter.postTask(
            "RestartTask",
            new Runnable() {

                @Override
                public void run() {
                    restartFromAsync(sdk, location, saveLastPageRead);
                }
            });
    }

    public final void restartFromAsync(
        ReaderSDK sdk,
        String location,
        boolean saveLastPageRead)
    {
        Timber.d("===== MRA-889 corr >>> restartFromAsync, saveLastPageRead: " + saveLastPageRead, new Object[0]);
        if (saveLastPageRead) {
            presenter.saveStateIfNeeded();
        }
        // reload is true when the engine stays the same, for UNKNOWN or the presenter's current
        // engine. It is passed as ReloadTask's saveLastPage, e.g. UNKNOWN leads ReloadTask to set
        // reloading, and CloseTask then skips the release.
        boolean reload = sdk == ReaderSDK.UNKNOWN || sdk == this.presenter.readerSdk;
        readerView.runOnUi(new ReloadTask(this, sdk, location, reload));
    }

    /** The EPUB reader engine chosen in the preferences when the book was opened. */
    public final ReaderSDK selectedSdk = com.ixrovel.android.library.BookariApplication.instance.getSelectedReaderSdk();

    /**
     * The EPUB reader engine chosen in the preferences changed while the reader was away: reopens the book (its
     * engine resolved anew) at the current location and answers true.
     */
    public boolean restartIfReaderSDKChanged() {
        // Returns false without restarting when a restart is already flagged, the engine
        // preference still matches the one captured at construction, or there is no book.
        // Otherwise it restarts with UNKNOWN so the open intent resolves the engine again.
        ReaderSDK selected = com.ixrovel.android.library.BookariApplication.instance.getSelectedReaderSdk();
        if (restarting || selected == this.selectedSdk || this.presenter.bookInfos == null) {
            return false;
        }
        restarting = true;
        restart(ReaderSDK.UNKNOWN, this.presenter.getCurrentLocation());
        return true;
    }

    /** The DRM account that opened the book was deactivated while the reader was away: closes the reader. */
    public void closeIfDeviceDeactivated() {
        com.hw.cookie.ebookreader.model.BookInfos book = this.presenter.bookInfos;
        // Only a book with a supported DRM that the DRM manager now refuses to open triggers
        // finish; books without DRM are never closed here.
        if (book != null && book.getDrm() != null && book.getDrm().supportedDRM()
                && !com.ixrovel.android.library.BookariApplication.instance.getDrmManager().canOpen(book)) {
            ((app.reader.chrome.ReaderChromeBase) this.activity).activity.finish();
        }
    }

    /**
     * Always saves the last page read before reloading.
     */
    public void restart(final ReaderSDK sdk, final String location) {
        Timber.d("===== MRA-889 >>> restart, location: " + location, new Object[0]);
        this.scheduleRestart(sdk, location, true);
    }
}
