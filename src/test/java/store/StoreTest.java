package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.android.prefs.activities.EditReaderGesturePreferences;
import com.ixrovel.android.prefs.activities.EditReaderPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import library.LibraryTest;
import start.StartProgram;

/**
 * Purchases and stores from the program's start: the store answers that the premium reader is not bought, so the
 * premium reader settings stay locked; only this test's own call to the store (the premium reader installed) unlocks
 * them. After two weeks the library asks the user to buy the premium reader; "Buy" opens the device's app store on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    /** From the start: the library's drawer, settings, then the reader's settings. */
    static EditReaderPreferences readerSettings() throws Exception {
        EditPreferences settings = new preferences.PreferencesTest().openSettings();
        android.preference.Preference item = settings.findPreference("preferencesReader");
        item.getOnPreferenceClickListener().onPreferenceClick(item);
        Intent next = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(EditReaderPreferences.class.getName(), next.getComponent().getClassName());
        EditReaderPreferences reader = Robolectric.buildActivity(EditReaderPreferences.class, next).setup().visible().get();
        StartProgram.runTasks();
        return reader;
    }

    @Test
    public void unpaidKeepsPremiumGesturesLocked() throws Exception {
        EditReaderPreferences reader = readerSettings();
        assertNull(reader.findPreference("readerGestures"));
        assertNull(reader.findPreference("readerKeys"));
    }

    @Test
    public void premiumReaderBoughtUnlocksGestures() throws Exception {
        PackageInfo premium = new PackageInfo();
        premium.packageName = "com.ixrovel.reader.android"; // the store's answer, set by this test only
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(premium);
        EditReaderPreferences reader = readerSettings();
        assertNotNull(reader.findPreference("readerKeys"));
        android.preference.Preference gestures = reader.findPreference("readerGestures");
        gestures.getOnPreferenceClickListener().onPreferenceClick(gestures);
        EditReaderGesturePreferences zones = Robolectric.buildActivity(EditReaderGesturePreferences.class,
                shadowOf(reader.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("the main zone's item is titled by the menu action", "Show menu",
                zones.findPreference("prefReaderTapMain").getTitle().toString());
    }

    @Test
    public void libraryAsksToBuyAfterTwoWeeksAndBuyOpensTheMarket() throws Exception {
        BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // a user who went through the sign-in prompt and was last asked to buy 15 days ago
        app.delegate.preferences.edit().putBoolean("loginProcessDone", true).commit(); // the data store, where the sign-in prompt reads it
        app.getAppPreferences().edit().putLong("prefBuyLastTime", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15)).commit();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending"; // the device's app store
        shadowOf(app.getPackageManager()).installPackage(market);
        new LibraryTest().openLibrary(false);
        AlertDialog ask = (AlertDialog) StartProgram.dialog();
        assertTrue(StartProgram.visibleTexts(ask.getWindow().getDecorView()).contains(app.getString(R.string.please_buy)));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ixrovel.reader.android", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
