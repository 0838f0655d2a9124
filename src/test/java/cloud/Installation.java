package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.cache.synchro.GenericDocumentService;
import app.cloud.CloudClient;
import app.cloud.login.CloudLoginManager;
import app.cover.CoverStore;
import app.library.request.DeviceInfo;
import app.metadata.model.FormatMetadata;
import app.notes.export.NoteFileStore;
import app.sync.FileDownloader;
import app.sync.SynchroUrls;
import app.sync.counter.StoredFile;
import app.sync.counter.Revision;
import app.sync.counter.UnsetMarker;
import app.sync.CloudAccountProvider;
import app.sync.response.SubscriptionResponse;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import library.LibraryTest;
import start.StartProgram;

/**
 * One installation of the program (a new application data folder for each test method), started from the start and
 * signed in to the cloud account that the system property "cloud.login" names. Run one step at a time by SyncTest and ShareTest.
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
        reader.ReaderTest.newProcess();
        start.openLibrary(false);
        CloudAccountProvider provider = new CloudLoginManager(start.library, start.app.delegate, start.library, true).newAccountProvider();
        SubscriptionResponse answer = provider.register(System.getProperty("cloud.login"), email, "secret1", null, null, null, null, null);
        provider.activate(answer.subscription);
        for (FormatMetadata format : FormatMetadata.BY_MIME.values()) { // the formats as a new process makes them at their first use
            format.id = null;
            format.uuid = null;
            format.accountUuid = UnsetMarker.UNSET.value;
            format.versionInfo = new Revision();
        }
    }

    /**
     * The library's synchronisation, its sync service run as the system runs it (one service gets each intent that the
     * program sends it): done when the library's sync manager has seen the sync it asked for end and has shown its result.
     */
    void sync() throws Exception {
        start.library.synchronize();
        BackgroundSyncService service = Robolectric.buildService(BackgroundSyncService.class).create().get();
        boolean asked = false;
        for (int i = 0; i < 2400 && !(asked && !start.library.cloudSync.syncInProgress && !start.app.delegate.isDataReady()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            asked |= start.library.cloudSync.syncInProgress;
            for (Intent next; (next = shadowOf(start.app).getNextStartedService()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(BackgroundSyncService.class.getName())) service.onStartCommand(next, 0, i);
            }
            Thread.sleep(50);
        }
        assertTrue("the sync ended", asked && !start.library.cloudSync.syncInProgress);
    }

    GenericDocumentService<Annotation> notes() {
        return (GenericDocumentService<Annotation>) start.app.delegate.getBookmarkStore();
    }

    List<String> noteTexts() {
        return notes().getAllDocuments().stream().map(note -> note.contentText).sorted().collect(Collectors.toList());
    }

    BookInfos makeBookAndNotes(String... texts) throws Exception {
        BookInfos book = start.addBook("Voyna i mir", "Tolstoy", 4);
        book.setMetadataValue(com.hw.cookie.document.metadata.TypeMetadata.FORMAT, "application/epub+zip"); // as the import saves an EPUB 3
        book.setMetadataValue(com.hw.cookie.document.metadata.TypeMetadata.FORMAT_VERSION, "3.0");
        LibraryTest.writeEpub(book.getFile(), "Voyna i mir", "Tolstoy");
        book.fileSize = book.getFile().length(); // its size, as the import saves it (BookInfosLoader)
        ((GenericDocumentService<BookInfos>) start.app.delegate.getProgressTracker()).merge(book);
        for (String text : texts) {
            Annotation note = common.AnnotationFactory.create(ContentType.TEXT);
            note.contentText = text;
            note.startPageIndex = book.getId();
            notes().save(note);
            notes().postDocumentUpdate(note);
        }
        return book;
    }

    /** The library's row of its book shows the author, and a tap on it opens the reader. */
    void rowShowsTheAuthorAndATapOpensTheReader() throws Exception {
        View row = ((androidx.recyclerview.widget.RecyclerView) start.library.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Tolstoy", ((android.widget.TextView) row.findViewById(R.id.author)).getText().toString());
        reader.ReaderTest reader = new reader.ReaderTest();
        reader.start = start;
        assertTrue(reader.tapBook().readerPresenter.initialized);
    }

    /** A book and two notes on it, sent. */
    @Test
    public void makesABookAndNotes() throws Exception {
        open(System.getProperty("cloud.login") + "@example.org");
        BookInfos book = makeBookAndNotes("First ball", "Borodino");
        Highlight highlight = new Highlight();
        highlight.sectionId = "Natasha sang"; // the highlighted words
        highlight.contentText = "Her voice";
        highlight.startPageIndex = book.getId();
        notes().save(highlight);
        notes().postDocumentUpdate(highlight);
        sync();
    }

    /** The other installation's book and notes come, shown in the library; one note is changed, the other deleted, and sent. */
    @Test
    public void getsThemThenChangesAndDeletesANote() throws Exception {
        open(null);
        sync();
        assertEquals(Collections.singletonList("Voyna i mir"), start.rows()); // its file still in the cloud
        assertEquals(Arrays.asList("Borodino", "First ball", "Her voice"), noteTexts());
        assertEquals("Natasha sang", ((Highlight) notes().getAllDocuments().stream().filter(Annotation::isHighlight).findFirst().get()).sectionId);
        start.library.findViewById(R.id.navdrawer_notes_area).performClick(); // the notebook lists it with its words
        NotebookActivity notebook = Robolectric.buildActivity(NotebookActivity.class, shadowOf(start.app).getNextStartedActivity()).setup().visible().get();
        StartProgram.runTasks();
        View list = notebook.findViewById(R.id.recyclerView);
        LibraryTest.layOut(list);
        assertTrue(StartProgram.visibleTexts(list).toString(), StartProgram.visibleTexts(list).contains("Natasha sang"));
        for (Annotation note : notes().getAllDocuments()) {
            if (note.contentText.equals("First ball")) {
                note.contentText = "First ball, changed";
                notes().save(note);
            } else {
                notes().deleteDocuments(Collections.singleton(note), DeleteMode.WITH_DEPS, true, null);
            }
        }
        sync();
        rowShowsTheAuthorAndATapOpensTheReader();
    }

    /**
     * Another installation, the book's file already at the path that the sync gives: a tap opens it, with no download;
     * nor is it downloaded when the sync hands on the book's file, its checksum as the sending installation stores it.
     */
    @Test
    public void opensTheSyncedBookWhoseFileIsOnTheDevice() throws Exception {
        open(null);
        sync();
        BookInfos book = ((GenericDocumentService<BookInfos>) start.app.delegate.getProgressTracker()).getAllDocuments().get(0);
        LibraryTest.writeEpub(book.getFile(), "Voyna i mir", "Tolstoy"); // the same file
        rowShowsTheAuthorAndATapOpensTheReader();
        StoredFile sent = new StoredFile(book.uuid, CloudFileType.BOOK, SynchroAction.UPDATE, SynchroState.SYNC, CloudFileStatus.PRESENT);
        sent.checksum = common.AnnotationFactory.checksum(book.getFile()); // as StoredFileManager stores it
        List<StoredFile> downloaded = new ArrayList<>();
        BackgroundSyncService service = Robolectric.buildService(BackgroundSyncService.class).create().get();
        new FileDownloader(start.app.delegate, new SynchroUrls(DeviceInfo.getInstance()), CoverStore.instance, NoteFileStore.instance, false) {
            @Override
            public void download(CloudClient client, StoredFile file, MnoHttpClient.DownloadListener2 listener) {
                downloaded.add(file);
            }
        }.syncStoredFile(null, sent, service.new ServiceSyncListener(service, start.app, new Handler(Looper.getMainLooper()), false));
        assertEquals(Collections.emptyList(), downloaded);
    }

    /** A third installation gets the changed note, and not the deleted one. */
    @Test
    public void getsTheChangedNoteOnly() throws Exception {
        open(null);
        sync();
        assertEquals(Collections.singletonList("First ball, changed"), noteTexts());
    }

    /** A book with a note, synced, then shared with the contact (an account the app registers too) from the share entry of its row's menu. */
    @Test
    public void sharesABookWithAContact() throws Exception {
        open(System.getProperty("cloud.login") + "@example.org");
        CloudAccountProvider provider = new CloudLoginManager(start.library, start.app.delegate, start.library, true).newAccountProvider();
        String contact = System.getProperty("cloud.contact");
        provider.register(contact, contact + "@example.org", "secret1", null, null, null, null, null);
        BookInfos book = makeBookAndNotes("Pierre");
        sync();
        app.library.LibraryDataManagerBase data = (app.library.LibraryDataManagerBase) start.app.delegate;
        start.library.reloadItems(); // the library lists the book (sorted in the background)
        StartProgram.runTasks();
        start.rowMenu(0, 3); // Voyna i mir: Share
        android.app.Dialog dialog = StartProgram.dialog();
        org.junit.Assert.assertNotNull("the share dialog, not the sign-in", dialog.findViewById(R.id.new_mail));
        assertTrue(dialog.findViewById(R.id.new_mail).isShown()); // once the contacts are loaded
        ((android.widget.TextView) dialog.findViewById(R.id.new_mail)).setText(contact + "@example.org"); // typed, then added
        dialog.findViewById(R.id.add_mail).performClick();
        StartProgram.runTasks(); // the contact's row drawn with its avatar
        View row = ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.list_view)).getChildAt(0);
        assertEquals(Collections.singletonList(contact + "@example.org"), StartProgram.visibleTexts(row));
        assertTrue("the contact's avatar", ((android.widget.ImageView) row.findViewById(R.id.avatar)).getDrawable() != null);
        android.widget.Button validate = ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(validate.isEnabled());
        validate.performClick();
        StartProgram.runTasks();
        assertTrue(StartProgram.cloud.asked.contains("sync/share/updateShareBook"));
        sync();
        assertEquals(Collections.singletonList(contact + "@example.org"),
                data.cloudShareService.memberDao.getMyMembers().stream().map(member -> member.getEmail()).collect(Collectors.toList()));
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
        assertEquals(Collections.singletonList("Voyna i mir"), start.rows());
        rowShowsTheAuthorAndATapOpensTheReader();
    }
}
