/*
 * Decides when to ask the user to rate the app and builds the rating dialog that does the asking.
 * Creating a popup queues a RateMeRunnable on the background executor. shouldShow checks the
 * RateMeTracker counters against the SINGLE_BOOK thresholds, and it has already called
 * RateMeTracker.promptForRating whenever it returns true. show builds a RateMeDialogFragment from
 * theme colors and two listeners: feedback opens a feedback dialog, and a rating goes to the
 * caller's listener if one is set. Otherwise the rating is stored in preferences and on the
 * current book document, and then dismissAction runs.
 */
package com.ixrovel.android.popups;

import app.eula.LocalBookManager;
import app.eula.MathUtils;
import app.dialogs2.PopupDismissListener;
import app.dialogs2.PopupTrigger;
import app.core.base.popups.RateMeRunnable;
import app.ui.ViewUtils;
import app.files.AppConfig;
import app.cache.document.AbstractDocument;
import app.cache.synchro.GenericDocumentService;
import app.rating.RatingOrigin;
import app.rating.dialog.RateMeDialogFragment;
import app.rating.dialog.RateMeTracker;
import tasks.executor.core.pool.background.BackgroundExecutor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnFeedbackListener;
import com.androidsx.rateme.OnRatingListener;
import com.ixrovel.bookari.apps.AppStore;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Date;

public class RateMePopup implements PopupTrigger {
    public final Activity activity;
    /**
     * Read when show builds the default rating listener, so it must be set before show is called
     * to run after a rating is saved.
     */
    public Runnable dismissAction;
    /** Hears the rating instead of the app's own rating record, when set (the book details rate the book). */
    public OnRatingListener listener;

    /**
     * Opens the app's feedback dialog for the captured activity. writeToParcel writes nothing and
     * CREATOR rebuilds through the no-argument constructor, so an instance restored from a parcel
     * holds a null activity.
     */
    public static class DeskOnFeedbackListener implements OnFeedbackListener {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return new DeskOnFeedbackListener();
            }

            @Override
            public Object[] newArray(int i) {
                return new DeskOnFeedbackListener[i];
            }
        };
        private final Activity activity;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
        }

        private DeskOnFeedbackListener() {
            this((Activity) null);
        }

        private DeskOnFeedbackListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFeedback(float f2) {
            // The star value passed in is not used; every feedback request opens the same dialog
            // labelled "Rating FeedBack".
            MathUtils.DialogHelper.showFeedback(this.activity, BookariApplication.instance.getPrinter(), "Rating FeedBack");
        }
    }

    public RateMePopup(Activity activity) {
        this.activity = activity;
        // The runnable is queued as soon as the popup is constructed, even if shouldShow or show
        // is never called.
        BackgroundExecutor.instance.execute(new RateMeRunnable(activity));
    }

    /**
     * Default rating handler, used by show when no listener is set. Like the feedback listener it
     * parcels nothing, so a restored instance has no follow-up action.
     */
    public static class SaveInPrefOnRatingListener implements OnRatingListener {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return new SaveInPrefOnRatingListener();
            }

            @Override
            public Object[] newArray(int i) {
                return new SaveInPrefOnRatingListener[i];
            }
        };
        private final Runnable onRatingAction;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
        }

        public SaveInPrefOnRatingListener() {
            this(null);
        }

        public SaveInPrefOnRatingListener(Runnable runnable) {
            this.onRatingAction = runnable;
        }

        @Override
        public void onRating(OnRatingListener.RatingAction ratingAction, float f2) {
            SharedPreferences.Editor edit = BookariApplication.instance.getAppPreferences().edit();
            // The cast truncates toward zero, so 4.5 stars is stored as 4 in both preferences and
            // the document.
            int i = (int) f2;
            edit.putInt("rating", i).apply();
            String singleBookId = LocalBookManager.singleBookId;
            AbstractDocument abstractDocument = LocalBookManager.getInstance().bookInfos;
            // With no book info loaded, only the preference is saved. Otherwise the document gets
            // the rating and is merged through the progress tracker.
            if (abstractDocument != null) {
                abstractDocument.setRating(i);
                ((GenericDocumentService) BookariApplication.instance.getProgressTracker()).merge(abstractDocument);
            }
            int buildType = AppConfig.buildType;
            // The follow-up action runs after both saves and is skipped when null.
            if (this.onRatingAction != null) {
                this.onRatingAction.run();
            }
        }
    }

    /**
     * Checks run in order: an earlier rating blocks the prompt, reaching 30 launches prompts at
     * any install age, and otherwise the prompt waits until 30 days after first launch. Example:
     * 12 launches and a first launch 31 days ago gives 2,678,400,000 ms, which is not below
     * 2,592,000,000, so it prompts. The final 1000L makes that product long; the millisecond count
     * passes the int maximum.
     */
    @Override
    public boolean shouldShow() {
        String singleBookId = LocalBookManager.singleBookId;
        Settings settings = Settings.SINGLE_BOOK;
        Activity activity = this.activity;
        int installDays = settings.installDays;
        int launchTimes = settings.launchTimes;
        if (RateMeTracker.rated) {
            return false;
        }
        if (RateMeTracker.launchCount >= launchTimes) {
            RateMeTracker.promptForRating(activity);
            return true;
        } else if (new Date().getTime() - RateMeTracker.firstLaunchDate.getTime() < installDays * 24 * 60 * 60 * 1000L) {
            return false;
        } else {
            RateMeTracker.promptForRating(activity);
            return true;
        }
    }

    /**
     * The origin is ignored, and the dialog opens with no dismiss listener.
     */
    public void show(RatingOrigin origin) {
        show((PopupDismissListener) null);
    }

    @Override
    public void show(PopupDismissListener popupDismissListener) {
        new DefaultOnRatingListener();
        int backgroundColor = ViewUtils.resolveColor(this.activity, R.attr.themeBg);
        int textColor = ViewUtils.resolveColor(this.activity, R.attr.text_color);
        // The header uses the same theme background as the dialog body.
        int headerColor = ViewUtils.resolveColor(this.activity, R.attr.themeBg);
        int color = ContextCompat.getColor(this.activity, R.color.white);
        int buttonsColor = ViewUtils.resolveColor(this.activity, R.attr.defaultBgButtonsPopup);
        SaveInPrefOnRatingListener ratingListener = new SaveInPrefOnRatingListener(this.dismissAction);
        DeskOnFeedbackListener feedbackListener = new DeskOnFeedbackListener(this.activity);
        String storeName = AppStore.GOOGLE_PLAY.name;
        // A listener set by the caller takes the rating instead of SaveInPrefOnRatingListener, and
        // then dismissAction does not run.
        DialogFragment newInstance = new RateMeDialogFragment("com.ixrovel.assimil.ru.en_uk.russian", "Russian", backgroundColor, -1, headerColor, textColor, false, null, feedbackListener, storeName, false, R.mipmap.app_logo, backgroundColor, buttonsColor, color, -7829368, 0, -1, -1, true, listener != null ? listener : ratingListener);
        // Any exception from show is logged and swallowed, so the dialog does not appear and the
        // caller gets no signal.
        try {
            newInstance.show(this.activity.getFragmentManager(), "plain-dialog");
        } catch (Exception e2) {
            Log.e("RateMePopup", "displayGlobalPopup: dialog.show failed", e2);
        }
    }

    /**
     * Each constant holds days since first launch and a launch count, and either one can allow the
     * prompt. shouldShow reads SINGLE_BOOK.
     */
    public enum Settings {
        NORMAL(7, 15),
        SINGLE_BOOK(30, 30);
        
        private final int installDays;
        private final int launchTimes;

        Settings(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
