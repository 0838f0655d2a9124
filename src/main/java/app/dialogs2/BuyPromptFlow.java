/*
 * Decides when to show a purchase prompt and shows it as an alert dialog. The time of the last
 * prompt is kept in the app preferences under prefBuyLastTime. shouldShow compares that time with
 * the clock, and show stamps it again before building the dialog, so callers ask shouldShow first
 * and then call show. Button clicks go to BuyDialogListener and dismissal goes to
 * PopupDismissListener2, and both report to the same popup listener.
 */
package app.dialogs2;

import app.branding.BrandingManager;
import app.eula.MathUtils;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.concurrent.TimeUnit;

/**
 * Periodically asks the user to buy the app.
 */
public class BuyPromptFlow implements PopupTrigger {

    /**
     * Fourteen days, which is 1,209,600,000 ms.
     */
    public static final long BUY_PROMPT_INTERVAL = TimeUnit.DAYS.toMillis(14);
    public final BookariApplication app;
    public final MnoActivity activity;
    public final SharedPreferences prefs;
    public final BrandingManager appState;

    public BuyPromptFlow(BookariApplication application, MnoActivity activity) {
        this.app = application;
        this.activity = activity;
        this.prefs = application.getAppPreferences();
        this.appState = application.getUserSettings();
    }

    @Override
    public boolean shouldShow() {
        app.isComponentReady();
        boolean result = false;
        long buyLastTime = this.prefs.getLong("prefBuyLastTime", 0);
        // A missing timestamp reads as 0. The first call stores the current time and returns
        // false, so the earliest first prompt comes 14 days after that call.
        if (buyLastTime == 0) {
            recordPromptTime();
        } else {
            long now = System.currentTimeMillis();
            // Example: the last prompt was on day 0 and today is day 15, so now exceeds last + 14
            // days and the prompt is due.
            if (now > BUY_PROMPT_INTERVAL + buyLastTime) {
                result = true;
            } else if (buyLastTime > now) {
                // A stored time in the future, for example after the clock was set back, is reset
                // to now. The wait then restarts instead of lasting until the clock catches up.
                recordPromptTime();
            }
        }
        return result;
    }

    @Override
    public void show(PopupDismissListener popupDismissListener) {
        // The time is stamped before the dialog appears, so shouldShow stays false for the next 14
        // days however the dialog ends.
        recordPromptTime();
        AlertDialog.Builder alertBuilder = MathUtils.DialogHelper.createAlertBuilder(this.activity);

        BuyDialogListener buyDialogListener = new BuyDialogListener(this, null, popupDismissListener);

        alertBuilder.setTitle("Russian");
        alertBuilder.setMessage(R.string.please_buy);
        alertBuilder.setPositiveButton(R.string.buy_label, buyDialogListener);
        alertBuilder.setNegativeButton(R.string.cancel_label, buyDialogListener);
        alertBuilder.setOnDismissListener(new PopupDismissListener2(popupDismissListener));

        MathUtils.DialogHelper.showDialog(this.activity, alertBuilder);
    }

    public final void recordPromptTime() {
        this.prefs.edit().putLong("prefBuyLastTime", System.currentTimeMillis()).apply();
    }

}
