/*
 * Concrete chrome controller that sets the reader's system bars, window flags and top and bottom
 * bars from two inputs: whether the overlay menu is visible and whether the preference hides the
 * status bar. applySystemUiFlags recomputes all of these on each call. The controller also owns
 * the handler and hide task that SystemUiVisibilityListener uses to re-hide the navigation bar.
 */
package app.reader.chrome;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.activities.ReaderActivity;

import app.widget.BarVisibilityHelper;

public class ReaderChromeController extends ReaderChromeBase {
    /**
     * One shared instance, so removeCallbacks in the visibility listener can cancel an earlier
     * pending post of it.
     */
    public final Runnable hideUiRunnable;
    public final Handler handler;

    public final BarVisibilityHelper barHelper;
    /** The first-use hint is shown once per process at most. */
    public static boolean hintShown;
    /** The view the hint points at (null: no hint to show). */
    public View hintAnchor;

    public ReaderChromeController(ReaderActivity activity, ReaderPreferenceManager preferences) {
        super(activity, activity, preferences);
        hideUiRunnable = new HideSystemUiTask(this);
        // The no-argument Handler binds to the constructing thread's looper, so the controller
        // must be built on the UI thread for posted tasks to touch views.
        handler = new Handler();

        barHelper = new BarVisibilityHelper(activity);

        // Each bar is painted solid black only if the helper found it.
        if (barHelper.hasTop) {
            barHelper.topBar.setBackgroundColor(0xFF000000);
        }
        if (barHelper.hasBottom) {
            barHelper.bottomBar.setBackgroundColor(0xFF000000);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void applySystemUiFlags() {
        // Runs even when contentFrame is still null; only the flag work inside the check needs the
        // frame.
        barHelper.attach(activity);
        if (contentFrame != null) {
            boolean hideStatusBar = preferences.isStatusBarHidden();

            if (hideStatusBar) {
                // Example: status bar hidden, overlay closed, API 19 or later gives LAYOUT_STABLE,
                // LAYOUT_FULLSCREEN, LOW_PROFILE and IMMERSIVE_STICKY together.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                if (!overlayState.visible) {
                    flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }

                if (supportsImmersiveMode()) {
                    flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                contentFrame.setSystemUiVisibility(flags);
                setWindowFlag(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, true);

                // Fullscreen and no-limits are on only while the overlay is closed, so opening the
                // menu brings the status bar back.
                setWindowFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN, !overlayState.visible);
                setWindowFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, !overlayState.visible);

                // The helper's bars mirror the overlay: shown with the menu, gone while reading.
                if (barHelper.hasTop) {
                    barHelper.topBar.setVisibility(overlayState.visible ? View.VISIBLE : View.GONE);
                }
                if (barHelper.hasBottom) {
                    barHelper.bottomBar.setVisibility(overlayState.visible ? View.VISIBLE : View.GONE);
                }
            } else {
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                if (!overlayState.visible) {
                    flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                contentFrame.setSystemUiVisibility(flags);
            }
            if (supportsImmersiveMode()) {
                Window window = activity.getWindow();
                // The translucent status and navigation flags follow the preference alone, not the
                // overlay state.
                if (preferences.isStatusBarHidden()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
        // Applied whether or not contentFrame exists, so overlayState must already be set; legacy
        // devices never get FORCE_NOT_FULLSCREEN.
        setWindowFlag(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, !isLegacyDevice && overlayState.visible);
    }

    public View findChildView(int id) {
        return activity.findViewById(id);
    }

    public Toolbar getToolbar() {
        return activity.getLibraryToolbar();
    }

    public void updateTitle(BookInfos bookInfos) {
        final String title = bookInfos.getTitle();

        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(bookInfos.getTitle());
        }

        // navigationView must be assigned before this is called.
        navigationView.updateItemsVisibility(bookInfos);
    }

    public final void setWindowFlag(int flags, boolean on) {
        if (on) {
            activity.getWindow().addFlags(flags);
        } else {
            activity.getWindow().clearFlags(flags);
        }
    }
}
