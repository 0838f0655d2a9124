package store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import com.ixrovel.android.license.IxrovelService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import library.LibraryTest;
import start.StartProgram;

/**
 * Licence checks from the program's start, in force: a preinstalled copy without the maker's key is refused by the
 * start's validity check; the licensing server (its stand-in refuses) grants no licence and the service keeps asking.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    @Test
    public void preinstalledCopyWithoutTheMakersKeyIsRefusedAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM; // installed with the device's system
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")}; // signed, as every installed app is
        StartProgram.start();
        String message = app.getString(R.string.invalid_preinstalled_application, "Russian");
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView()).contains(message));
        assertNull("neither the EULA nor the library", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedLicenceIsNotAppliedAndTheServiceKeepsAsking() throws Exception {
        LibraryTest start = new LibraryTest();
        start.openLibrary(false);
        Intent started = shadowOf(start.app).getNextStartedService();
        while (!IxrovelService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(start.app).getNextStartedService();
        }
        ServiceController<IxrovelService> controller = Robolectric.buildService(IxrovelService.class, started).create().startCommand(0, 1);
        start.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is there
        for (int i = 0; i < 100 && !StartProgram.licensing.asked.contains("/api/marketingOperationsForUser"); i++) {
            StartProgram.runTasks();
        }
        IxrovelService service = controller.get();
        synchronized (IxrovelService.LOCK) {
            assertTrue(StartProgram.licensing.asked.toString(), StartProgram.licensing.asked.contains("/api/trackDevice"));
            assertFalse("no licence applied", service.notified);
            assertFalse(service.stopped);
            assertTrue("asks again later", service.reschedulePending);
        }
        controller.destroy();
    }
}
