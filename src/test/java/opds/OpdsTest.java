package opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.LibraryTest;
import start.StartProgram;

/**
 * OPDS catalogues and downloads from the program's start: a catalogue on a loopback server added from the library's
 * "Stores", browsed to its acquisition feed, a book's details, its download into the library.
 */
@RunWith(RobolectricTestRunner.class)
public class OpdsTest {
    static final Map<String, byte[]> served = new HashMap<>();
    static HttpServer server;
    static String base;

    /**
     * An OPDS feed with one entry, its link and an alternate page's link without a type (Atom's type is optional),
     * and a search description that the server doesn't have.
     */
    static byte[] feed(String title, String entry, String rel, String type, String href) {
        return ("<feed xmlns='http://www.w3.org/2005/Atom'><id>" + title + "</id><title>" + title + "</title>"
                + "<link rel='search' type='application/opensearchdescription+xml' href='/search.xml'/>"
                + "<entry><id>" + entry + "</id><title>" + entry + "</title><author><name>Herman Melville</name></author>"
                + "<link rel='" + rel + "' type='" + type + "' href='" + href + "'/>"
                + "<link rel='alternate' href='" + href + ".html'/></entry></feed>").getBytes();
    }

    @BeforeClass
    public static void startServers() throws Exception {
        StartProgram.startServers();
        File epub = File.createTempFile("moby", ".epub");
        epub.deleteOnExit();
        LibraryTest.writeEpub(epub, "Moby Dick", "Herman Melville");
        served.put("/root.xml", feed("Root catalog", "Popular books", "subsection", "application/atom+xml;profile=opds-catalog;kind=acquisition", "/books.xml"));
        served.put("/books.xml", feed("Popular books", "Moby Dick", "http://opds-spec.org/acquisition/open-access", "application/epub+zip", "/moby.epub"));
        served.put("/moby.epub", Files.readAllBytes(epub.toPath()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getQuery() != null) { // a link that names its file only in the answer
                body = served.get("/moby.epub");
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"whale.epub\"");
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
        StartProgram.stopServers();
    }

    LibraryTest library = new LibraryTest();

    /** Clicks the feed entry that shows this text. */
    static void clickEntry(OpdsViewerActivity viewer, String text) throws InterruptedException {
        LibraryTest.layOut(viewer.getWindow().getDecorView());
        View entry = LibraryTest.withText(viewer.getWindow().getDecorView(), text);
        while (!(entry.getTag() instanceof OpdsEntry)) entry = (View) entry.getParent();
        entry.performClick();
        StartProgram.runTasks();
    }

    /** Whether the dialog on top shows this text. */
    static boolean dialogShows(String text) {
        Dialog dialog = StartProgram.dialog();
        return dialog != null && StartProgram.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void catalogueAddedBrowsedAndItsBookDownloadedIntoTheLibrary() throws Exception {
        library.openLibrary(false);
        ((Toolbar) library.library.findViewById(R.id.toolbar)).getItemView(R.id.library_add_btn).performClick();
        ((View) LibraryTest.withText(shadowOf(library.app).getLatestPopupWindow().getContentView(), "Stores").getParent()).performClick();
        OpdsHomeActivity home = Robolectric.buildActivity(OpdsHomeActivity.class, shadowOf(library.app).getNextStartedActivity()).setup().visible().get();
        LibraryTest.layOut(home.listView);
        View myStores = LibraryTest.withText(home.listView, "My stores");
        while (myStores.getParent() != home.listView) myStores = (View) myStores.getParent();
        myStores.findViewById(R.id.collection_create).performClick();
        AlertDialog create = (AlertDialog) StartProgram.dialog();
        ((EditText) create.findViewById(R.id.title_view)).setText("Loopback");
        ((EditText) create.findViewById(R.id.url_widget)).setText(base + "/root.xml");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertTrue(StartProgram.visibleTexts(home.listView).contains("Loopback"));
        LibraryTest.clickRow(home.listView, "Loopback");
        OpdsViewerActivity viewer = Robolectric.buildActivity(OpdsViewerActivity.class, shadowOf(library.app).getNextStartedActivity()).setup().visible().get();
        StartProgram.runTasks();
        clickEntry(viewer, "Popular books");
        assertEquals("Popular books", viewer.currentDocument.title);
        viewer.searchViewBinder.searchView.setQuery("whale", true); // the search fails: its loading dialog closes
        StartProgram.runTasks();
        assertFalse(dialogShows(viewer.getString(R.string.loading)));
        assertEquals(viewer.getString(R.string.opds_search_impossible), ShadowToast.getTextOfLatestToast());
        clickEntry(viewer, "Moby Dick");

        OpdsBookInfosActivity details = Robolectric.buildActivity(OpdsBookInfosActivity.class, shadowOf(library.app).getNextStartedActivity()).setup().visible()
                .recreate().get(); // turned: the screen made again from its intent
        List<String> texts = StartProgram.visibleTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Moby Dick", "Herman Melville")));
        details.findViewById(R.id.free).performClick(); // the free EPUB
        StartProgram.runTasks();
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // to the library
        Intent next = shadowOf(library.app).getNextStartedActivity();
        library.library = Robolectric.buildActivity(LibraryActivity.class, next).setup().visible().get();
        StartProgram.runTasks();
        assertEquals(Arrays.asList("Moby Dick"), library.rows());
        assertEquals("Herman Melville", ((BookInfos) library.library.adapter.getItem(0)).getAuthor());

        // the book as a cloud book without its file: "Download now" opens its page with its id, the file goes to it
        BookInfos moby = (BookInfos) library.library.adapter.getItem(0);
        moby.syncState = SynchroState.REMOTE;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(library.app,
                base + "/books.xml", "Moby Dick", false).putExtra("BOOK_ID", (int) moby.getId())).setup().get();
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        shadowOf(page.webView).getDownloadListener().onDownloadStart(base + "/moby.epub", null, null, "application/epub+zip", 0);
        StartProgram.runTasks();
        assertTrue(dialogShows(page.getString(R.string.successful_download)));
        assertTrue(moby.getFilePath().endsWith("moby.epub"));

        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        // a link that names its file only in the server's answer, handed on to the program (its download screen)
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                DownloadActivity.createIntent(library.app, Uri.parse(base + "/?book=whale"), false)).setup().visible().get();
        StartProgram.runTasks();
        assertTrue(dialogShows(download.getString(R.string.successful_download)));
    }
}
