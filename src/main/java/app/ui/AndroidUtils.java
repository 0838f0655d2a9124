/*
 * Static helpers for Android UI and device work: collapsing or resizing the contextual action bar,
 * dp-to-pixel conversion, screen-size checks, theme and resource colors, raw resource reading,
 * storage path mapping, activity restarts and receiver unregistering. Several methods read
 * resources through BookariApplication.instance rather than a passed Context, so that instance
 * must be set before they run. The tablet checks all go through getScreenLayoutSize, and isTablet
 * decides supportsDoublePage. The only shared mutable state is actionBarHeights.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.core.content.ContextCompat;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

import com.google.android.gms.common.GoogleApiAvailability;
import com.ixrovel.android.library.BookariApplication;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class AndroidUtils {
    /**
     * Action bar heights saved just before a bar is set to zero height, keyed by
     * System.identityHashCode of the activity; hiding the same activity again overwrites its
     * entry.
     */
    public static final SparseArray<Integer> actionBarHeights = new SparseArray<>();

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return isSdkAtLeast(17);
    }

    /**
     * Looks up the platform action_bar_container and then the AppCompat action_mode_bar, and
     * applies newSize as the height of each one found, showing it when newSize is nonzero and
     * hiding it otherwise. The returned flag reflects only the second lookup, because
     * actionBarContainer is reassigned on each pass.
     */
    public static boolean changeContextualActionBarHeight(Activity activity, int newSize) {
        boolean result = false;
        int action_bar_container = activity.getResources().getIdentifier("action_bar_container", "id", "android");
        View actionBarContainer = null;
        Iterator container = Arrays.asList(new Integer[]{Integer.valueOf(action_bar_container), Integer.valueOf(R.id.action_mode_bar)}).iterator();
        while (container.hasNext()) {
            Integer id = (Integer) container.next();
            actionBarContainer = activity.getWindow().findViewById(id.intValue());
            new StringBuilder("changeContextualActionBarHeight, actionBarContainer for id=").append(id).append(": ").append(actionBarContainer);
            if (actionBarContainer != null) {
                ViewGroup.LayoutParams params = actionBarContainer.getLayoutParams();
                if (newSize == 0) {
                    actionBarHeights.put(System.identityHashCode(activity), params.height);
                }
                params.height = newSize;
                actionBarContainer.setLayoutParams(params);
                ViewUtils.setVisibleOrGone(actionBarContainer, newSize != 0);
            }
        }
        if (actionBarContainer != null) {
            result = true;
        }
        return result;
    }

    /**
     * Scales by horizontal physical dpi over the 160 dpi baseline and rounds, so 10 dp at xdpi 320
     * gives 20 px and at xdpi 240 gives 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(((float) dp) * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public static String getDeviceId() {
        return ensureTrailingSlash(DeviceRoots.INSTANCE.getExternalStoragePath());
    }

    /**
     * Masks off the alpha byte and pads to six lowercase hex digits, so 0xFF336699 gives "#336699"
     * and 0x0000FF gives "#0000ff".
     */
    @NonNull
    public static String toHexColor(int color) {
        return "#" + String.format("%06x", color & 0xFFFFFF);
    }

    public static int getColorRes(int colorResId) {
        return ContextCompat.getColor(BookariApplication.instance, colorResId);
    }

    public static int getColor(int colorResId) {
        return getColorRes(colorResId);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Two pages side by side are offered on tablet screens. */
    public static boolean supportsDoublePage() {
        return isTablet();
    }

    /**
     * Reads the whole raw resource as text; on IOException the error is logged and an empty string
     * is returned, so a caller cannot tell failure from an empty resource.
     */
    public static String readRawResource(int resourceId) {
        try {
            return IOUtils.toString(BookariApplication.instance.getResources().openRawResource(resourceId));
        } catch (IOException e) {
            Log.e("AndroidUtils", "" + e.getMessage(), e);
            return "";
        }
    }

    public static boolean isGooglePlayServicesAvailable2(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Only ConnectionResult.SUCCESS, which is zero, counts as available.
        return googleAPI.isGooglePlayServicesAvailable(context) == 0;
    }

    public static boolean isTabletSmallScreen() {
        return getScreenLayoutSize() == 3;
    }

    public static boolean isTabletLargeScreen() {
        return getScreenLayoutSize() == 4;
    }

    /**
     * Sizes 3 and 4 are the platform's large and xlarge layout classes; small and normal screens
     * give false.
     */
    public static boolean isTablet() {
        int screenLayoutSize = getScreenLayoutSize();
        if (screenLayoutSize == 3 || screenLayoutSize == 4) {
            return true;
        }
        return false;
    }

    /**
     * On API 17 and later, a path under the legacy emulated-storage prefix is rewritten onto the
     * external storage root. The rewritten file is returned only when both files exist and have
     * equal lengths; otherwise the argument comes back unchanged.
     */
    public static File resolveEmulatedFile(File file) {
        if (isJellyBeanMr1OrLater()) {
            String path = common.AnnotationFactory.normalizedPath(file);
            if (path.startsWith("/storage/emulated/legacy")) {
                File file2 = new File(path.replaceFirst("/storage/emulated/legacy", DeviceRoots.INSTANCE.getExternalStoragePath()));
                if (file.exists() && file2.exists() && file.length() == file2.length()) {
                    return file2;
                }
            }
        }
        return file;
    }

    /**
     * "/sdcard" becomes "/sdcard/", while "/sdcard/" is returned as is.
     */
    public static String ensureTrailingSlash(String path) {
        return !StringUtils.endsWith(path, "/") ? path + "/" : path;
    }

    @ColorInt
    public static int getToolbarIconColor(Context context, @AttrRes int mnoAttr) {
        int defaultColor = ContextCompat.getColor(context,
                com.ixrovel.assimil.ru.en_uk.russian.R.color.toolbarListIconColor_ThemeLight);
        // Resolves the given theme attribute, falling back to the light-theme toolbar icon color
        // when the theme leaves it unset.
        TypedArray themedAttributes = context.obtainStyledAttributes(new int[]{mnoAttr});
        int color = themedAttributes.getColor(0, defaultColor);
        themedAttributes.recycle();
        return color;
    }

    /**
     * A null intent recreates the current activity in place; otherwise the activity is finished
     * and the given intent is started from it.
     */
    public static void restartOrLaunch(Activity activity, Intent restartLaunchIntent) {
        if (restartLaunchIntent == null) {
            activity.recreate();
            return;
        }
        activity.finish();
        activity.startActivity(restartLaunchIntent);
    }

    public static int getScreenLayoutSize() {
        Configuration config = BookariApplication.instance.getResources().getConfiguration();
        // The low four bits of screenLayout hold the size class; a missing configuration yields 0,
        // which matches none of the tablet checks.
        return config != null ? config.screenLayout & 15 : 0;
    }

    public static void showNativeLibraryError(DialogHost dialogHost) {
        Activity activity = dialogHost.getActivity();
        ExitToMarketClickListener cancelListener = new ExitToMarketClickListener(activity);
        // The dialog cannot be dismissed by back or an outside touch, which leaves its single
        // neutral button, handled by ExitToMarketClickListener, as the only control.
        MathUtils.DialogHelper.showDialog(dialogHost, MathUtils.DialogHelper.createDialogBuilder(activity).setCancelable(false).setTitle((CharSequence) "Error").setMessage((CharSequence) "The app could not be initialized since some required native libraries have not been found.\nPlease uninstall and reinstall the application.").setNeutralButton(com.ixrovel.assimil.ru.en_uk.russian.R.string.ok_label, cancelListener));
    }

    /**
     * Returns true only when unregisterReceiver completes; a null receiver, or any exception such
     * as unregistering a receiver that was never registered, gives false, and the exception is
     * logged as a warning.
     */
    public static boolean unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                new StringBuilder("unregisterReceiver, context:").append(context).append(", receiver: ").append(receiver);
                context.unregisterReceiver(receiver);
                return true;
            } catch (Exception e) {
                Log.w("AndroidUtils", "Exception occurred when calling Context.unregisterReceiver", e);
            }
        }
        return false;
    }
}
