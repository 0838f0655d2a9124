package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookInfosActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import library.LibraryTest;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, drawn with native graphics: each
 * control or text that shows is whole on the screen (or inside a list that scrolls) and not 0 px, and each touch,
 * dispatched at the control's place on its window, reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest {
    BookariApplication app;

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    /** Lets tasks and animations run, drawing the window's frames as the screen would. */
    static void settle(View window) throws InterruptedException {
        StartProgram.runTasks();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
        StartProgram.runTasks();
    }

    /** A touch (down, up) at the centre of the view, dispatched from the root of its window. */
    static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(root);
    }

    /** Each shown control (clickable) or text or image of the window: not 0 px, and whole on it unless in a list. */
    static void assertLaidOut(String screen, View view, Rect window) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean shown = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (shown) {
            String name = screen + ": " + view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? ""
                    : "#" + view.getResources().getResourceEntryName(view.getId()))
                    + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is off the screen",
                    window.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        }
        boolean scrolls = view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView;
        if (view instanceof ViewGroup && !scrolls) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertLaidOut(screen, ((ViewGroup) view).getChildAt(i), window);
            }
        }
    }

    /** Checks the view's controls on its window, and draws the window into target/walk/(screen).png to be looked at. */
    static void assertLaidOut(String screen, View view) throws java.io.IOException {
        View window = view.getRootView();
        assertLaidOut(screen, view, new Rect(0, 0, window.getWidth(), window.getHeight()));
        new java.io.File("target/walk").mkdirs();
        StartProgram.writePng(window, null, new java.io.File("target/walk/" + screen + ".png"));
    }

    Activity started(Class<? extends Activity> type) throws InterruptedException {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().visible().get();
        settle(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartShowTheirControls() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the application's start-up task
        StartProgram.addBook(app, "Voyna i mir", "Lev Tolstoy", 4);
        StartProgram.addBook(app, "Anna Karenina", "Lev Tolstoy", 5);
        Activity splash = StartProgram.start();
        assertLaidOut("splash", splash.getWindow().getDecorView());
        assertTrue(StartProgram.visibleTexts(splash.getWindow().getDecorView()).contains(app.getString(R.string.free_version)));
        Dialog eula = StartProgram.dialog();
        assertLaidOut("EULA", eula.getWindow().getDecorView());
        tap(((AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE));

        LibraryActivity library = (LibraryActivity) started(LibraryActivity.class);
        View screen = library.getWindow().getDecorView();
        Dialog signIn = StartProgram.dialog(); // the first run's sign-in offer
        assertLaidOut("sign-in offer", signIn.getWindow().getDecorView());
        tap(signIn.findViewById(R.id.skip));
        assertFalse(signIn.isShowing());
        assertLaidOut("library", screen);

        tap(library.findViewById(R.id.open_navigation_panel)); // the filter panel
        assertLaidOut("filter panel", library.findViewById(R.id.collections_container));
        tap(library.findViewById(R.id.collection_panel_close));

        ViewGroup bar = library.findViewById(R.id.toolbar_actionbar);
        View navigation = null;
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) navigation = bar.getChildAt(i);
        tap(navigation); // the drawer
        assertLaidOut("drawer", library.findViewById(R.id.main_navigation_view));
        tap(library.findViewById(R.id.settings_item));
        Activity settings = started(EditPreferences.class);
        assertLaidOut("settings", settings.getWindow().getDecorView());

        tap(((RecyclerView) library.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.more_btn));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(LibraryTest.withText(menu, app.getString(R.string.details_label)));
        Activity details = started(BookInfosActivity.class);
        assertLaidOut("book details", details.getWindow().getDecorView());
    }
}
