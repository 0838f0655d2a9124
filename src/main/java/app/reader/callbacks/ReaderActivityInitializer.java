package app.reader.callbacks;

import app.reader.async.AsyncBookReaderPresenter;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeController;
import app.reader.controller.AbstractBookPresenter;
import app.android.core.reader.presenters.webview.sdk.ReadiumBookPresenter;
import app.reader.epub.ReadiumReaderView;
import app.reader.pagination.ReadiumReaderPresenter;
import app.reader.panels.ReaderActivityInterface;
import app.reader.panels.ReaderSdkPresenter;
import app.reader.restart.CloseTask;
import app.reader.restart.ReaderRestarter;
import app.bookinfos.util.BookInfosUtil;

import android.content.SharedPreferences;

import com.hw.cookie.document.RmsdkErrorType;
import com.ixrovel.android.exceptions.BookInfosMissingInIntentException;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import timber.log.Timber;

/**
 * Creates the reader presenters of a ReaderActivity and wires them together.
 */
public final class ReaderActivityInitializer implements Runnable {
    
    public final ReaderActivity activity;

    public ReaderActivityInitializer(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ReaderActivity activity = this.activity;
        // The manager and legacyPreferences wrap the same SharedPreferences taken from the
        // activity.
        final ReaderPreferenceManager preferences = new ReaderPreferenceManager(activity.getPreferences());
        final ReaderSDK readerSDK = activity.getReaderSDK();
        final SharedPreferences legacyPreferences = activity.getPreferences();
        final ReaderChromeBase readerChromeController = new ReaderChromeController(activity, preferences);

        // ordinal 2 selects the Readium-based implementations
        if (readerSDK.ordinal() != 2) {
            activity.activityPresenter = new ReaderSdkPresenter(
                    readerSDK,
                    activity,
                    legacyPreferences,
                    preferences,
                    activity.getAppComponent(),
                    BookariApplication.instance,
                    readerChromeController,
                    activity.getIntent()
            );
        } else {
            activity.activityPresenter = new ReadiumReaderView(
                    activity,
                    legacyPreferences,
                    preferences,
                    activity.getAppComponent(),
                    BookariApplication.instance,
                    readerChromeController,
                    activity.getIntent()
            );
        }
        final ReaderActivityInterface activityPresenter = activity.activityPresenter;

        // Parser l'intent pour extraire les informations du livre.
        try {
            // Non-Readium SDKs get the async presenter. Under Readium, the activity presenter's
            // usesReadium answer chooses between the two Readium presenters. Only one branch runs,
            // so the intent is parsed once.
            activity.readerPresenter = readerSDK.ordinal() != 2 ? new AsyncBookReaderPresenter(
                    activity.getAppComponent(),
                    activityPresenter,
                    BookOpenCommand.fromIntent(activity.getIntent()),
                    preferences,
                    readerSDK
            ) : (activityPresenter.usesReadium()
                    ? new ReadiumBookPresenter(
                    activity.getAppComponent(),
                    activityPresenter,
                    BookOpenCommand.fromIntent(activity.getIntent()),
                    preferences,
                    readerSDK
            )
                    : new ReadiumReaderPresenter(
                    activity.getAppComponent(),
                    activityPresenter,
                    BookOpenCommand.fromIntent(activity.getIntent()),
                    preferences,
                    readerSDK
            ));
        } catch (final BookInfosMissingInIntentException bmiie) {
            // Parsing threw, so readerPresenter was not assigned here. The command and intent are
            // reported as text, and the null check below shows the error dialog.
            Timber.e(bmiie);
            final HashMap<String, String> metadata = new HashMap<>();
            metadata.put("bookOpenCommand", BookInfosUtil.toStringSafe(bmiie.getBookOpenCommand()));
            metadata.put("intent", BookInfosUtil.toStringSafe(bmiie.getIntent()));
            BookInfosUtil.reportErrorWithMetadata(bmiie, metadata);
        }

        // The close task is created even when no book presenter exists and takes whatever
        // readerPresenter holds now.
        activity.finishCallback = new CloseTask(readerChromeController, activity.readerPresenter, activity.activityPresenter);
        final AbstractBookPresenter bookPresenter = activity.readerPresenter;
        if (bookPresenter == null) {
            activity.activityPresenter.showErrorDialog(RmsdkErrorType.ERROR_INVALID_INTENT);
        } else {
            activity.bookReaderPresenter = new ReaderRestarter(activity, readerChromeController, bookPresenter, activity.activityPresenter);
            // Chrome settings come from the activity presenter, and overlay events go to the book
            // presenter.
            readerChromeController.viewSettings = activity.activityPresenter;
            readerChromeController.overlayListener = bookPresenter;
            // onCreate runs before the book presenter gets its host and is attached to the
            // activity presenter.
            activityPresenter.onCreate();
            // Sets the book presenter's host to the activity presenter and takes the touch
            // dispatcher from that same host.
            bookPresenter.touchDispatcher = (bookPresenter.readerHost = activity.activityPresenter).getTouchDispatcher();
            activityPresenter.setBookPresenter(bookPresenter);
            // currentActivity is a weak reference, so an activity that has been collected reads as
            // null and counts as absent.
            if (ReaderActivity.currentActivity != null && ReaderActivity.currentActivity.get() != null) {
                ReaderActivity.currentActivity.get().finish();
                // When another reader is still alive, it is finished and this activity restarts
                // instead of resuming here.
                activity.restart();
            } else {
                // A WeakReference keeps the static field from holding the activity alive after it
                // is destroyed.
                ReaderActivity.currentActivity = new WeakReference<>(activity);
                // Resuming waits until the application reports that it is initialized.
                activity.runAfterApplicationInitialized(new ResumeReaderAction(activity));
            }
            // Runs in both branches once the presenters are linked.
            activity.activityPresenter.startBookActivity();
        }
    }
}
