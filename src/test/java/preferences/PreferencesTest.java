package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.dialogs2.PopupTrigger;
import app.dialogs2.TipsManager;

import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import library.LibraryTest;
import start.StartProgram;

/** Settings opened from the library's navigation drawer; a setting changed there is what the library then uses. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    LibraryActivity library;

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    /** The library from the start, then its drawer's settings item. */
    public EditPreferences openSettings() throws Exception {
        LibraryTest start = new LibraryTest();
        start.openLibrary(false);
        library = start.library;
        library.findViewById(R.id.settings_item).performClick();
        StartProgram.runTasks();
        Intent next = shadowOf(library.getApplication()).getNextStartedActivity();
        assertEquals(EditPreferences.class.getName(), next.getComponent().getClassName());
        EditPreferences settings = Robolectric.buildActivity(EditPreferences.class, next).setup().visible().get();
        StartProgram.runTasks();
        return settings;
    }

    @Test
    public void epaperModeHidesTheDrawersNightModeItem() throws Exception {
        EditPreferences settings = openSettings();
        assertTrue("showing the settings leaves usage statistics on", settings.preferences.getBoolean("personalDataCollect", false));
        library.findViewById(R.id.open_navigation_panel).performClick();
        StartProgram.runTasks();
        assertEquals(View.VISIBLE, library.findViewById(R.id.theme_item).getVisibility());
        LibraryTest.clickRow(settings.getListView(), "E-paper mode");
        settings.finish();
        library.findViewById(R.id.open_navigation_panel).performClick(); // the drawer refreshes as it opens
        StartProgram.runTasks();
        assertEquals(View.GONE, library.findViewById(R.id.theme_item).getVisibility());
    }

    @Test
    public void tipsTurnedOffInTheTipsDialogAreNoLongerOfferedByTheLibrary() throws Exception {
        EditPreferences settings = openSettings();
        LibraryTest.clickRow(settings.getListView(), "Tips");
        AlertDialog tip = (AlertDialog) StartProgram.dialog();
        assertEquals("Don’t show again", ((CheckBox) tip.findViewById(R.id.checkbox)).getText().toString()); // labelled
        ((CheckBox) tip.findViewById(R.id.checkbox)).setChecked(true); // don't show tips again
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartProgram.runTasks();
        settings.preferences.edit().putLong("prefTipsLastTime", 0).apply(); // a day later
        PopupTrigger tips = library.popupQueue.stream().filter(popup -> popup instanceof TipsManager).findFirst().get();
        assertFalse(tips.shouldShow());
    }
}
