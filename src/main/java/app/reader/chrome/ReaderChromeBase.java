/*
 * Shared state for the reader's on-screen chrome, held in public fields that the tasks and
 * listeners in this package read directly: the activity, preferences, content frame, overlay menu,
 * drawer and navigation view. Subclasses supply applySystemUiFlags. The base fixes the
 * legacy-device status once at construction and offers an immersive-mode check and an overlay
 * dismiss helper.
 */
package app.reader.chrome;

import app.reader.panels.ReaderActivityInterface;
import app.reader.panels.ReaderMenu;
import org.apache.commons.lang3.StringUtils;
import app.ui.AndroidUtils;

import android.content.Context;
import android.os.Build;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrovel.android.library.activities.ReaderNavigationView;
import com.ixrovel.android.popups.RateMePopup;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.widgets.MnoFrameLayout;

public abstract class ReaderChromeBase implements ReaderChromeContract {
    public final ReaderActivity activity;
    public final Context context;
    public final ReaderPreferenceManager preferences;

    public final boolean isLegacyDevice;
    public boolean immersiveEnabled;

    public MnoFrameLayout contentFrame;

    public ReaderMenu.Listener overlayListener;
    public ReaderMenu overlayState;
    public RateMePopup rateMePopup;
    public ReaderNavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ReaderActivityInterface viewSettings;

    public static boolean debugMode;

    public ReaderChromeBase(ReaderActivity activity, Context context, ReaderPreferenceManager preferences) {
        this.activity = activity;
        this.context = context;
        this.preferences = preferences;
        // Computed once from the build's device and model strings, and a match on either marks the
        // device as legacy; StringUtils.contains returns false for a null model rather than
        // throwing.
        this.isLegacyDevice = "Kindle Fire".equals(Build.DEVICE) || StringUtils.contains(Build.MODEL, "nook");

        rateMePopup = new RateMePopup(activity);
    }

    public abstract void applySystemUiFlags();

    public boolean supportsImmersiveMode() {
        return AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Returns true only when it hid a visible overlay, so the caller knows the action was
     * consumed; overlayState must be set first.
     */
    public boolean hideOverlayIfVisible() {
        if (overlayState.visible) {
            overlayState.hide();
            return true;
        }
        return false;
    }
}
