package drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.DownloadIntents;
import app.prefs.listeners.DrmActivationCallback;

import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.api.ActivateDeviceActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import library.LibraryTest;
import start.StartProgram;

/**
 * DRM from the program's start (the library open): the DRM accounts screen, Adobe activation asked through the reader
 * API (the AdobeDRM stand-in never activates), a licence (.lcpl) and an Adobe token (.acsm) opened as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmTest {
    LibraryTest start = new LibraryTest();

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    List<String> dialogTexts() {
        return StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView());
    }

    /** Opens a file with the program (the download screen), as a file manager hands it on. */
    DownloadActivity open(String name, String content) throws Exception {
        start.openLibrary(false);
        File file = new File(start.app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class,
                DownloadActivity.createIntent(start.app, Uri.fromFile(file), false)).setup().visible().get();
        StartProgram.runTasks();
        return screen;
    }

    @Test
    public void accountsScreenAddsAnAccountThroughTheActivationDialogOrSaysOffline() throws Exception {
        start.openLibrary(false);
        ManageDrmAccountsActivity.gotoDRMPref(start.library); // what a DRM error's settings button does
        Intent next = shadowOf(start.app).getNextStartedActivity();
        Activity accounts = Robolectric.buildActivity(ManageDrmAccountsActivity.class, next).setup().visible().get();
        StartProgram.runTasks();
        RecyclerView list = accounts.findViewById(R.id.drmAccountsListRv);
        LibraryTest.layOut(list);
        assertEquals("no activation, the add row", 1, list.getChildCount());
        shadowOf((ConnectivityManager) start.app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        list.getChildAt(0).performClick();
        StartProgram.runTasks();
        assertTrue(dialogTexts().contains(start.app.getString(R.string.no_connection)));
        StartProgram.dialog().dismiss();
        // online (what the network check hands on): the DRM systems' vendors are fetched, then the activation dialog
        new DrmActivationCallback((ManageDrmAccountsActivity) accounts, null).accept(Boolean.FALSE);
        StartProgram.runTasks();
        assertTrue(dialogTexts().contains(start.app.getString(R.string.drm_activation_title)));
    }

    @Test
    public void adobeActivationAskedThroughTheReaderApiIsRefused() throws Exception {
        start.openLibrary(false);
        new DownloadIntents(null).activateDrm(start.library, "reader@example.org", "secret", "Adobe ID");
        Intent asked = shadowOf(start.library).getNextStartedActivityForResult().intent;
        ActivateDeviceActivity activation = Robolectric.buildActivity(ActivateDeviceActivity.class, asked).setup().get();
        StartProgram.runTasks();
        assertTrue(activation.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activation).getResultCode());
        assertEquals("DEVICE_NOT_ACTIVATED", shadowOf(activation).getResultIntent().getStringExtra("ErrorValue"));
        assertNull(activation.getPreferences().getString("adobeLogin", null));
    }

    @Test
    public void lcpLicenceAsksItsPassphraseAndAWrongOneIsRefused() throws Exception {
        open("book.lcpl", "{\"id\":\"lic-1\",\"encryption\":{\"user_key\":{\"text_hint\":\"Library card\"}},"
                + "\"links\":[{\"rel\":\"publication\",\"href\":\"http://127.0.0.1:9/book.epub\"}]}");
        // the LCP system read the licence; no passphrase opens it (the stand-in decrypts nothing)
        assertTrue(ShadowLog.getLogsForTag("DownloadBookTask").stream()
                .anyMatch(log -> log.msg.equals("DRM ERROR : FULFILL_REQ_LOGIN_PASSWORD")));
        // the passphrase dialog shows the licence's hint; a wrong passphrase is refused
        assertTrue(dialogTexts().contains("Library card"));
        ((EditText) StartProgram.dialog().findViewById(R.id.input_password)).setText("guess");
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wrong passphrase: guess", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adobeTokenIsRefusedByThisEdition() throws Exception {
        String token = "<fulfillmentToken xmlns=\"http://ns.adobe.com/adept\"><operatorURL>http://127.0.0.1:9/</operatorURL></fulfillmentToken>";
        open("book.acsm", token);
        assertTrue(dialogTexts().contains(start.app.getString(R.string.document_error_message_formatNotSupported)));
        // a store's page hands its token on (as its script calls the bridge): kept in the app's files, named by the page,
        // and the view goes back one page (to the book's)
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(start.app, "http://127.0.0.1:9/store", "Store", false)).setup().get();
        shadowOf(page.webView).pushEntryToHistory("http://127.0.0.1:9/store");
        for (String url : new String[] {"http://127.0.0.1:9/book", "http://127.0.0.1:9/fulfil/..%2F..%2Fstore.acsm"}) {
            page.webView.loadUrl(url);
            shadowOf(page.webView).pushEntryToHistory(url);
        }
        page.new AcsmJavascriptInterface().downloadACSM(token);
        StartProgram.runTasks();
        assertTrue(new File(start.app.getFilesDir(), "store.acsm").exists());
        assertFalse(new File(start.app.getFilesDir().getParentFile().getParentFile(), "store.acsm").exists());
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
    }
}
