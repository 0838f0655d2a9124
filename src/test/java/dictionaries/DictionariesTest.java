package dictionaries;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.dictionary.service.Dictionary;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.DictionariesManagementActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import library.LibraryTest;
import start.StartProgram;

/**
 * The dictionaries screen (what the settings' "Dictionaries" opens when the device is online; its probe of
 * www.google.com has no answer here) lists the dictionaries of the server's list, a loopback server on this machine,
 * and installs the selected one into the lexicon. The server's URL is read once per Robolectric sandbox: the
 * graphics mode gives this class a sandbox of its own, so that the URL set here is the one read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionariesTest {
    static HttpServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        StartProgram.startServers();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/mreader/android_dictionaries", ex -> send(ex,
                ("{\"menu\":{\"dictionaries\":[{\"name\":\"Russian-English\",\"url\":\"" + base + "/ru-en.zip\"}]}}").getBytes()));
        server.createContext("/ru-en.zip", ex -> { // a zipped .mnodict: index start, languages, no words
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream entries = new ZipOutputStream(zip)) {
                entries.putNextEntry(new ZipEntry("ru-en.mnodict"));
                DataOutputStream dict = new DataOutputStream(entries);
                dict.writeInt(0); dict.writeShort(0); dict.writeShort(5); dict.writeBytes("ru-en"); dict.writeInt(0);
                dict.flush();
            }
            send(ex, zip.toByteArray());
        });
        server.start();
        System.setProperty("serviceUrl.CLOUD", base + "/");
    }

    static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
        System.clearProperty("serviceUrl.CLOUD");
        StartProgram.stopServers();
    }

    @Test
    public void aDictionaryOfTheServersListIsSelectedAndInstalled() throws Exception {
        LibraryTest start = new LibraryTest();
        start.openLibrary(false);
        BookariApplication app = (BookariApplication) start.library.getApplication();
        DictionariesManagementActivity screen = Robolectric.buildActivity(DictionariesManagementActivity.class,
                new Intent(app, DictionariesManagementActivity.class)).setup().visible().get();
        StartProgram.runTasks();
        LibraryTest.layOut(screen.listView);
        ((android.view.View) LibraryTest.withText(screen.listView, "Russian-English").getParent()).performClick(); // its row
        screen.validateButton.performClick();
        StartProgram.runTasks();
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView())
                .contains(app.getString(com.ixrovel.assimil.ru.en_uk.russian.R.string.successful_dictionary_download_message)));
        List<String> languages = new ArrayList<>();
        for (Dictionary dictionary : app.getLexicon().listAvailable()) languages.add(dictionary.localeFrom + "-" + dictionary.localeTo);
        assertTrue(languages.toString(), languages.contains("ru-en"));
    }
}
