package app.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Views drawn behind the translucent system bars (status bar at the top, navigation bar at the bottom), so the
 * reader can color them and show or hide them with its toolbars.
 */
public class BarVisibilityHelper {
    public final boolean hasTop;
    public final boolean hasBottom;
    public final View topBar;
    public final View bottomBar;

    public BarVisibilityHelper(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        this.hasTop = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        this.hasBottom = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        this.topBar = this.hasTop ? new View(activity) : null;
        this.bottomBar = this.hasBottom ? new View(activity) : null;
    }

    /** Puts the bar views in the window's decor, over the system bars (once). */
    public void attach(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        Resources resources = activity.getResources();
        if (this.hasTop && this.topBar.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dimension(resources, "status_bar_height"), Gravity.TOP);
            decor.addView(this.topBar, params);
        }
        if (this.hasBottom && this.bottomBar.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dimension(resources, "navigation_bar_height"), Gravity.BOTTOM);
            decor.addView(this.bottomBar, params);
        }
    }

    public static int dimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
