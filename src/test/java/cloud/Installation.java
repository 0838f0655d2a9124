package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.cache.synchro.GenericDocumentService;
import app.cloud.login.CloudLoginManager;
import app.sync.CloudAccountProvider;
import app.sync.response.SubscriptionResponse;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.cloud.services.BackgroundSyncService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import library.LibraryTest;
import start.StartProgram;

/**
 * One installation of the program (a new application data folder for each test method), started from the start and
 * signed in to the cloud account that the system property "cloud.login" names. Run one step at a time by ShareTest.
 */
@RunWith(RobolectricTestRunner.class)
public class Installation {
    LibraryTest start = new LibraryTest();

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    /** From the start to the library, then signed in (a new account with an e-mail) through the app's account provider. */
    void open(String email) throws Exception {
        start.openLibrary(false);
        CloudAccountProvider provider = new CloudLoginManager(start.library, start.app.delegate, start.library, true).newAccountProvider();
        SubscriptionResponse answer = provider.register(System.getProperty("cloud.login"), email, "secret1", null, null, null, null, null);
        provider.activate(answer.subscription);
    }

    /** The library's synchronisation: the sync service it starts, run until done. */
    void sync() throws Exception {
        start.library.synchronize();
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) { // the network check first
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(start.app).getNextStartedService()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(BackgroundSyncService.class.getName())) intent = next;
            }
        }
        BackgroundSyncService service = Robolectric.buildService(BackgroundSyncService.class, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 600 && (service.currentSync == null || service.currentSync.isAlive()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    GenericDocumentService<Annotation> notes() {
        return (GenericDocumentService<Annotation>) start.app.delegate.getBookmarkStore();
    }

    List<String> noteTexts() {
        return notes().getAllDocuments().stream().map(note -> note.contentText).sorted().collect(Collectors.toList());
    }

    BookInfos makeBookAndNotes(String... texts) throws Exception {
        BookInfos book = start.addBook("Voyna i mir", "Tolstoy", 4);
        for (String text : texts) {
            Annotation note = common.AnnotationFactory.create(ContentType.TEXT);
            note.contentText = text;
            note.startPageIndex = book.getId();
            notes().save(note);
            notes().postDocumentUpdate(note);
        }
        return book;
    }

    /** A book with a note, synced, then shared with the contact (an account the app registers too) from the share dialog. */
    @Test
    public void sharesABookWithAContact() throws Exception {
        open(System.getProperty("cloud.login") + "@example.org");
        CloudAccountProvider provider = new CloudLoginManager(start.library, start.app.delegate, start.library, true).newAccountProvider();
        String contact = System.getProperty("cloud.contact");
        provider.register(contact, contact + "@example.org", "secret1", null, null, null, null, null);
        BookInfos book = makeBookAndNotes("Pierre");
        sync();
        app.library.LibraryDataManagerBase data = (app.library.LibraryDataManagerBase) start.app.delegate;
        app.cloud.ui.share.SharePopup share = new app.cloud.ui.share.SharePopup(start.library, data.cloudShareService, data.storeManager,
                ((GenericDocumentService<BookInfos>) data.getProgressTracker()).getAllDocuments().get(0), () -> { });
        share.showShareDialog();
        StartProgram.runTasks();
        share.addMember(contact + "@example.org");
        ((androidx.appcompat.app.AlertDialog) share.dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertTrue(StartProgram.cloud.asked.contains("sync/share/updateShareBook"));
    }

    /** The contact's installation: the shared book among its shared books, with the sharer's note on it. */
    @Test
    public void contactGetsTheSharedBookWithTheSharersNotes() throws Exception {
        System.setProperty("cloud.login", System.getProperty("cloud.contact"));
        open(null);
        sync();
        app.library.LibraryDataManagerBase data = (app.library.LibraryDataManagerBase) start.app.delegate;
        List<BookInfos> books = ((GenericDocumentService<BookInfos>) data.getProgressTracker()).getAllDocuments();
        assertEquals("Voyna i mir", books.get(0).getTitle());
        assertEquals(1, data.cloudShareService.findSharedBook(books.get(0).uuid).size());
        assertEquals(Collections.singletonList("Pierre"), noteTexts());
    }
}
