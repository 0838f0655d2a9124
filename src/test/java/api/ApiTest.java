package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import app.cache.synchro.GenericDocumentService;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.android.reader.activities.AdobeReaderActivity;
import com.ixrovel.android.reader.activities.ReadiumReaderActivity;
import com.ixrovel.android.store.login.LoginActivity;
import com.ixrovel.api.DownloadBookService;
import com.ixrovel.api.ReaderApiService;
import com.ixrovel.api.example.MainActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.nfcreader.NFCReaderActivity;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import library.LibraryTest;
import start.StartProgram;

/**
 * What other apps and the system reach from outside, after the program's start: the system search's book suggestions
 * (BookProvider), an EPUB image shared to another app (BookImageProvider), the reader API's example client (its
 * download service's broadcasts to ProgressBroadCastReceiver, ReaderApiService), the store's install referrer and an
 * NFC tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    LibraryTest lib = new LibraryTest();

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    @Test
    public void searchSuggestionsOpenTheChosenBook() throws Exception {
        lib.openLibrary();
        ContentResolver resolver = lib.app.getContentResolver();
        // the system search asks the authority that the searchable activity's configuration names
        PackageManager pm = lib.app.getPackageManager();
        XmlResourceParser searchable = pm.getActivityInfo(new ComponentName(lib.app, BookariSplashScreen.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.app.searchable");
        while (searchable.next() != XmlResourceParser.START_TAG) ;
        String suggest = "content://" + searchable.getAttributeValue(ANDROID, "searchSuggestAuthority") + "/search_suggest_query";
        List<String> found = new ArrayList<>();
        String chosen = null;
        try (Cursor cursor = resolver.query(Uri.parse(suggest + "/tolstoy?limit=50"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                chosen = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
            }
        }
        assertEquals("by author", 2, found.size());
        try (Cursor cursor = resolver.query(Uri.parse(suggest + "?limit=50"), null, null, null, null)) {
            assertEquals("no query: every book", 3, cursor.getCount());
        }
        BookInfos book = (BookInfos) ((GenericDocumentService) lib.app.delegate.getProgressTracker()).getDocument(Integer.parseInt(chosen.substring(7)));
        book.setMetadataValue(TypeMetadata.FORMAT, "application/epub+zip"); // as the import saves an EPUB
        LibraryTest.writeEpub(book.getFile(), book.title, "Tolstoy");
        ((GenericDocumentService<BookInfos>) lib.app.delegate.getProgressTracker()).merge(book);
        // The search hands the chosen suggestion's query to the searchable activity
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(lib.app, BookariSplashScreen.class).putExtra(SearchManager.QUERY, chosen);
        Robolectric.buildActivity(BookariSplashScreen.class, search).setup();
        StartProgram.runTasks();
        Intent reader = shadowOf(lib.app).getNextStartedActivity();
        assertEquals(ReadiumReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(chosen, String.valueOf(reader.getData()));
    }

    @Test
    public void aSharedBookImageIsReadThroughTheProvider() throws Exception {
        lib.openLibrary(false);
        File epub = new File(lib.app.getFilesDir(), "pictures.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            zip.putNextEntry(new ZipEntry("OEBPS/images/map.png"));
            zip.write("PNG map".getBytes("UTF-8"));
        }
        // the URI that ImageOverlayActivity's share makes of the reader's epub_file:// image
        Uri uri = Uri.parse("content://com.ixrovel.assimil.ru.en_uk.russian.ImageProvider" + epub.getAbsolutePath() + "/OEBPS/images/map.png");
        ContentResolver resolver = lib.app.getContentResolver();
        assertEquals("image/png", resolver.getType(uri));
        assertEquals("PNG map", IOUtils.toString(resolver.openInputStream(uri), "UTF-8"));
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(uri + ".gone")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps decoded as on a device
    public void exampleClientGetsTheDownloadServiceBroadcasts() throws Exception {
        lib.openLibrary(false);
        BookInfos book = lib.addBook("Already here", "Pushkin", 0);
        LibraryTest.writeEpub(book.getFile(), book.title, "Pushkin");
        book.setMetadataValue(TypeMetadata.FORMAT, "application/epub+zip"); // as the import saves an EPUB
        // downloaded before from the link that the example fulfils
        book.fileName2 = "http://contentserver.adobe.com/fulfillment/URLLink.acsm?action=free&ordersource=operator&resid=urn%3Auuid%3A8ad5d1d3-87db-4992-a4b6-cba142ab5d55";
        ((GenericDocumentService<BookInfos>) lib.app.delegate.getProgressTracker()).save(book);
        MainActivity example = Robolectric.buildActivity(MainActivity.class).setup().get();
        example.findViewById(R.id.fulfill_epub).performClick();
        Intent download = shadowOf(example).getNextStartedService();
        while (!String.valueOf(download.getComponent()).contains(DownloadBookService.class.getName())) { // the program's own services first
            download = shadowOf(example).getNextStartedService();
        }
        Robolectric.buildService(DownloadBookService.class, download).create().startCommand(0, 1);
        StartProgram.runTasks();
        assertTrue(ShadowToast.showedToast("Finished to download: " + book.getFile().getAbsolutePath()));
        Intent reader = shadowOf(example).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(book.getFile().getAbsolutePath(), reader.getData().getPath());
        // the download's "Open" opens the book in the Adobe engine's reader
        DownloadActivity opening = Robolectric.buildActivity(DownloadActivity.class, reader).setup().get();
        StartProgram.runTasks();
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        Intent adobe = shadowOf(opening).getNextStartedActivity();
        assertEquals(AdobeReaderActivity.class.getName(), adobe.getComponent().getClassName());
        assertEquals("book://" + book.id, String.valueOf(adobe.getData()));
        assertTrue(Robolectric.buildActivity(AdobeReaderActivity.class, adobe).setup().get().findViewById(R.id.cropView) != null);
        // the reader API service takes a closing book's place and stops
        Intent close = new Intent("CLOSE_BOOK_ACTION").putExtra("LOCATION", "#pdfloc(2dbb,5)");
        ReaderApiService api = Robolectric.buildService(ReaderApiService.class, close).create().startCommand(0, 1).get();
        assertTrue(shadowOf(api).isStoppedBySelf());
    }

    @Test
    public void installReferrerOpensTheStoreLoginWithItsAccount() throws Exception {
        lib.openLibrary(false);
        lib.app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "{\"login\": \"ivan@mail.example\", \"password\": \"pw\"}"));
        StartProgram.runTasks();
        Intent login = shadowOf(lib.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ivan@mail.example", login.getStringExtra("login"));
        assertEquals("pw", login.getStringExtra("password"));
    }

    @Test
    public void nfcTagSignsIntoTheCloudAccount() throws Exception {
        lib.openLibrary(false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(lib.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("fr", "uuid=42"),
                NdefRecord.createTextRecord("fr", "id=ivan"), NdefRecord.createTextRecord("fr", "pwd=secret"));
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag});
        assertEquals(NFCReaderActivity.class.getName(), lib.app.getPackageManager().resolveActivity(discovered, 0).activityInfo.name);
        Robolectric.buildActivity(NFCReaderActivity.class, discovered.setClass(lib.app, NFCReaderActivity.class)).setup();
        StartProgram.runTasks();
        assertEquals("ivan", lib.app.getCloudService().getSubscription().getAccountName());
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView()).contains("Connexion au cloud"));
    }
}
