package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.synchro.GenericDocumentService;
import app.cover.CoverStore;
import app.download.LibraryDataManager;
import app.eula.MathUtils;
import app.metadata.model.RatingMetadata;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.explorer.FileExplorerActivityMultiSources;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.explorer.FolderSelectorActivity;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.activities.BookInfosActivity;
import com.ixrovel.android.library.activities.ExportWebViewActivity;
import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.android.prefs.activities.EditLibraryPreferences;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.StartProgram;

/**
 * The library screens from the program's start (StartProgram: splash, EULA accepted, library), with three books that
 * the import's way of saving put in the library: listing, sorting, searching, filtering, book details, collections.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    public BookariApplication app;
    public LibraryActivity library;

    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    /** Saves a book and its metadata as the import does (the row, then its metadata links). */
    public BookInfos addBook(String title, String author, int rating) throws Exception {
        return StartProgram.addBook(app, title, author, rating);
    }

    public void openLibrary() throws Exception {
        openLibrary(true);
    }

    public void openLibrary(boolean withBooks) throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        // A new process: no rating values cached with the ids of an earlier test's database
        RatingMetadata.BY_VALUE.clear();
        shadowOf(Looper.getMainLooper()).idle(); // the application's start-up task
        if (withBooks) {
            addBook("Voyna i mir", "Tolstoy", 4);
            addBook("Anna Karenina", "Tolstoy", 5);
            addBook("Mertvye dushi", "Gogol", 3);
        }
        StartProgram.start();
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        Intent next = shadowOf(app).getNextStartedActivity();
        library = Robolectric.buildActivity(LibraryActivity.class, next).setup().visible().get();
        StartProgram.runTasks();
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The titles of the rows that the library's list shows. */
    public List<String> rows() {
        RecyclerView list = library.findViewById(R.id.recyclerView);
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == RecyclerView.NO_POSITION) continue; // a removed row fading out
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText().toString());
        }
        return titles;
    }

    String text(int id) {
        return ((TextView) library.findViewById(id)).getText().toString();
    }

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row of a list that shows this text. */
    public static void clickRow(ListView list, String text) {
        layOut(list);
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), 0);
    }

    /** The library row's menu (its "more" button), then the entry at this position. */
    public void rowMenu(int row, int entry) throws InterruptedException {
        rowMenu(library.findViewById(R.id.recyclerView), row, entry);
    }

    /** The list row's menu (its "more" button), then the entry at this position. */
    void rowMenu(RecyclerView list, int row, int entry) throws InterruptedException {
        layOut(list);
        list.getChildAt(row).findViewById(R.id.more_btn).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, entry, entry);
        StartProgram.runTasks();
    }

    @Test
    public void listsBooksByTitleThenSortsByRatingAndReverses() throws Exception {
        openLibrary();
        // at the screen's size, the rows that fit (two or more) show their titles whole inside the visible list
        View screen = library.getWindow().getDecorView();
        android.util.DisplayMetrics size = library.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
        RecyclerView list = library.findViewById(R.id.recyclerView);
        Rect shown = new Rect();
        assertTrue(list.getChildCount() >= 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.title_view);
            assertTrue("row " + i, title.getGlobalVisibleRect(shown) && title.getHeight() > 0 && shown.height() == title.getHeight());
        }
        assertTrue(library.findViewById(R.id.toolbar_actionbar).getGlobalVisibleRect(shown));
        assertEquals(Arrays.asList("Anna Karenina", "Mertvye dushi", "Voyna i mir"), rows());

        library.findViewById(R.id.library_change_sort_criteria_header).performClick();
        // the popup's item for the rating (its row holds the title)
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), library.getString(R.string.by_rating)).getParent()).performClick();
        StartProgram.runTasks();
        assertEquals("best rated first", Arrays.asList("Anna Karenina", "Voyna i mir", "Mertvye dushi"), rows());

        library.findViewById(R.id.library_order_icon).performClick();
        assertEquals(Arrays.asList("Mertvye dushi", "Voyna i mir", "Anna Karenina"), rows());

        library.findViewById(R.id.library_change_sort_criteria_header).performClick();
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), library.getString(R.string.by_author)).getParent()).performClick();
        StartProgram.runTasks();
        assertEquals("Gogol, then Tolstoy by title", Arrays.asList("Mertvye dushi", "Anna Karenina", "Voyna i mir"), rows());

        BookInfos lent = ((GenericDocumentService<BookInfos>) app.delegate.getProgressTracker()).getAllDocuments().get(0);
        lent.expirable = true; // a lent book: its row shows the date it expires
        lent.expirationDate = new java.util.Date(86_400_000L * 30_000);
        list.getAdapter().notifyDataSetChanged();
        layOut(list);
        View row = withText(list, lent.getTitle());
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals(MathUtils.DialogHelper.formatDate(library, lent.expirationDate).toString(),
                ((TextView) row.findViewById(R.id.expirationDate)).getText().toString());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        openLibrary();
        library.getWindow().getDecorView().findViewById(R.id.menu_search).performClick();
        com.lapism.searchview.SearchView search = library.findViewById(R.id.search_text);
        assertTrue(search.isShown());
        search.setQuery("anna", true);
        assertEquals(Arrays.asList("Anna Karenina"), rows());
        search.setQuery("", true);
        assertEquals(3, rows().size());
    }

    @Test
    public void filterPanelShowsTheBooksOfAnAuthor() throws Exception {
        openLibrary();
        library.getWindow().getDecorView().findViewById(R.id.open_navigation_panel).performClick();
        Spinner filters = library.findViewById(R.id.collections_title);
        assertEquals(library.getString(R.string.authors), filters.getItemAtPosition(2));
        filters.setSelection(2);
        StartProgram.runTasks();
        clickRow(library.findViewById(R.id.collections), "Tolstoy");
        StartProgram.runTasks();
        assertEquals(Arrays.asList("Anna Karenina", "Voyna i mir"), rows());
    }

    @Test
    public void detailsSaveAnEditedTitleAndRating() throws Exception {
        openLibrary();
        rowMenu(1, 0); // Mertvye dushi: Details
        Intent details = shadowOf(app).getNextStartedActivity();
        ActivityController<BookInfosActivity> controller = Robolectric.buildActivity(BookInfosActivity.class, details).setup().visible();
        BookInfosActivity info = controller.get();
        StartProgram.runTasks();
        int id = info.document.getId();

        info.findViewById(R.id.book_title_view).performClick();
        AlertDialog titleDialog = (AlertDialog) StartProgram.dialog();
        ((EditText) titleDialog.findViewById(R.id.text1)).setText("");
        assertFalse(titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) titleDialog.findViewById(R.id.text1)).setText("Dead Souls");
        assertTrue(titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's message
        info.findViewById(R.id.series).performClick();
        AlertDialog series = (AlertDialog) StartProgram.dialog();
        ((EditText) series.findViewById(R.id.text1)).setText("Poems");
        ((EditText) series.findViewById(R.id.number)).setText("1");
        series.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(CoverStore.instance.hasCover((BookInfos) info.document));
        info.findViewById(R.id.change_cover_btn).performClick(); // an image chosen as the cover
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File image = new File(app.getFilesDir(), "cover.png");
        assertTrue(image.createNewFile());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        info.findViewById(R.id.rating).performClick();
        StartProgram.runTasks();
        View rating = StartProgram.dialog().getWindow().getDecorView();
        RatingBar stars = (RatingBar) ((ViewGroup) withText(rating, library.getString(android.R.string.ok)).getParent()).getChildAt(1);
        stars.setRating(4);
        withText(rating, library.getString(android.R.string.ok)).performClick();
        controller.pause(); // leaving the screen saves the book

        app.delegate.dbHelper.close(); // the next start reads them back
        LibraryDataManager next = new LibraryDataManager(app);
        next.initServices();
        next.initialize(app, null);
        BookInfos saved = (BookInfos) ((GenericDocumentService) next.getProgressTracker()).getDocument(id);
        assertEquals("Dead Souls", saved.title);
        assertEquals(Integer.valueOf(4), saved.getRating());
        assertEquals("Poems", saved.getSeries().name);
        assertEquals("1", saved.getSeriesNumber().name);
        assertTrue(CoverStore.instance.hasCover(saved));
    }

    @Test
    public void collectionIsCreatedAndHoldsABook() throws Exception {
        openLibrary();
        library.findViewById(R.id.collections_add).performClick();
        AlertDialog create = (AlertDialog) StartProgram.dialog();
        ((EditText) create.findViewById(R.id.name)).setText("Classics");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();

        rowMenu(0, 2); // Anna Karenina: Arrange
        AlertDialog arrange = (AlertDialog) StartProgram.dialog();
        assertEquals("no root row", 1, ((ListView) arrange.findViewById(R.id.list_view)).getCount());
        clickRow(arrange.findViewById(R.id.list_view), "Classics");
        arrange.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();

        clickRow(library.findViewById(R.id.collections), "Classics");
        StartProgram.runTasks();
        assertEquals(Arrays.asList("Anna Karenina"), rows());
    }

    /** A small EPUB 3: its package names the title and the author. */
    public static void writeEpub(File file, String title, String author) throws Exception {
        file.getParentFile().mkdirs();
        String[][] entries = {
                {"mimetype", "application/epub+zip"},
                {"META-INF/container.xml", "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                        + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                {"OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                        + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">urn:uuid:1</dc:identifier>"
                        + "<dc:title>" + title + "</dc:title><dc:creator>" + author + "</dc:creator><dc:language>ru</dc:language></metadata>"
                        + "<manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/></spine></package>"},
                {"OEBPS/c1.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><p>Text</p></body></html>"}};
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (String[] entry : entries) {
                java.util.zip.ZipEntry zipEntry = new java.util.zip.ZipEntry(entry[0]);
                zipEntry.setTime(0); // the same bytes each time: a file written again is the same file
                zip.putNextEntry(zipEntry);
                zip.write(entry[1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
    }

    @Test
    public void importFindsAnEpubOnTheDeviceAndAddsIt() throws Exception {
        writeEpub(new File(android.os.Environment.getExternalStorageDirectory(), "Books/war.epub"), "Voyna i mir", "Lev Tolstoy");
        openLibrary(false);
        ((com.ixrovel.android.library.view.Toolbar) library.findViewById(R.id.toolbar)).getItemView(R.id.library_add_btn).performClick();
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), library.getString(R.string.search_auto)).getParent()).performClick();
        StartProgram.runTasks();
        AlertDialog found = (AlertDialog) StartProgram.dialog();
        assertTrue(StartProgram.visibleTexts(found.getWindow().getDecorView()).contains("war.epub"));
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // add the books found
        StartProgram.runTasks();
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // no covers
        StartProgram.runTasks();
        assertEquals(Arrays.asList("Voyna i mir"), rows());
        assertEquals("Lev Tolstoy", ((BookInfos) library.adapter.getItem(0)).getAuthor());
    }

    @Test
    public void explorerListsAFolderOfTheDeviceAndATapAddsItsEpub() throws Exception {
        writeEpub(new File(android.os.Environment.getExternalStorageDirectory(), "Books/war.epub"), "Voyna i mir", "Lev Tolstoy");
        openLibrary(false);
        View add = ((com.ixrovel.android.library.view.Toolbar) library.findViewById(R.id.toolbar)).getItemView(R.id.library_add_btn);
        add.performClick();
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), library.getString(R.string.explorer)).getParent()).performClick();
        // without the storage permission: the dialog that asks for it
        View asked = StartProgram.dialog().getWindow().getDecorView();
        layOut(asked); // the list's rows
        assertTrue(StartProgram.visibleTexts(asked).contains(library.getString(R.string.permissions_file_storage)));
        StartProgram.dialog().dismiss();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.performClick();
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), library.getString(R.string.explorer)).getParent()).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FileExplorerActivityMultiSources.class.getName(), next.getComponent().getClassName());
        FileExplorerActivityMultiSources explorer = Robolectric.buildActivity(FileExplorerActivityMultiSources.class, next).setup().visible().get();
        StartProgram.runTasks();
        for (String name : new String[]{"Books", "war.epub"}) {
            RecyclerView files = explorer.findViewById(R.id.gridview);
            layOut(files);
            View row = withText(files, name);
            while (row.getParent() != files) row = (View) row.getParent();
            row.performClick();
            StartProgram.runTasks();
        }
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView()).contains(library.getString(R.string.book_in_library)));
        List<BookInfos> books = ((GenericDocumentService<BookInfos>) app.delegate.getProgressTracker()).getAllDocuments();
        assertEquals("Voyna i mir", books.get(0).title);
    }

    /** The library, then the notebook from the navigation drawer. */
    ActivityController<NotebookActivity> openNotebook() throws Exception {
        openLibrary(false);
        library.findViewById(R.id.navdrawer_notes_area).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NotebookActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NotebookActivity> notebook = Robolectric.buildActivity(NotebookActivity.class, next).setup().visible();
        StartProgram.runTasks();
        return notebook;
    }

    @Test
    public void notebookFromTheNavigationListsANoteOfABook() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        BookInfos book = addBook("Voyna i mir", "Tolstoy", 4);
        addBook("Anna Karenina", "Tolstoy", 5);
        Annotation note = common.AnnotationFactory.create(ContentType.TEXT);
        note.title = "Natasha";
        note.contentText = "First ball";
        note.startPageIndex = book.getId(); // the note's book (not a dictionary word: no pageIndex)
        GenericDocumentService<Annotation> notes = (GenericDocumentService<Annotation>) app.delegate.getBookmarkStore();
        notes.save(note);
        notes.postDocumentUpdate(note);
        NotebookActivity notebook = openNotebook().get();
        // the library's drawer header: the numbers of books and notes, the sync state; its items' labels
        assertEquals(Arrays.asList("2", "1", library.getString(R.string.signin_label)), Arrays.asList(text(R.id.navdrawer_nb_books_btn),
                text(R.id.navdrawer_nb_notes_btn), text(R.id.navdrawer_last_sync)));
        assertEquals(library.getString(R.string.list_of_notes_title), text(R.id.navdrawer_notes_area));
        assertTrue(((android.widget.ImageView) library.findViewById(R.id.avatar_drawer)).getDrawable() != null); // the default avatar
        RecyclerView list = notebook.findViewById(R.id.recyclerView);
        layOut(list);
        assertEquals(1, list.getChildCount());
        List<String> texts = StartProgram.visibleTexts(list.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("First ball") && texts.contains("Voyna i mir"));

        // the selected note exported: the export view shows it, Save writes it
        ((com.ixrovel.android.library.ui.adapters.ViewHolder) list.getChildViewHolder(list.getChildAt(0))).onLongClick(list.getChildAt(0)); // a long press
        ((com.ixrovel.android.library.view.Toolbar) notebook.findViewById(R.id.toolbar)).getItemView(R.id.export).performClick();
        Intent export = shadowOf(app).getNextStartedActivity();
        ExportWebViewActivity view = Robolectric.buildActivity(ExportWebViewActivity.class, export).setup().visible().get();
        assertEquals(Arrays.asList(note), ExportWebViewActivity.annotations);
        assertTrue(org.apache.commons.io.FileUtils.readFileToString(new File(view.url.substring(7)), "UTF-8").contains("First ball"));
        ((com.ixrovel.android.library.view.Toolbar) view.findViewById(R.id.toolbar)).getItemView(R.id.save).performClick();
        File saved = new File(app.getExternalFilesDir(null), "Export").listFiles()[0];
        assertTrue(StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView()).contains(app.getString(R.string.successful_write_file, saved.getAbsolutePath())));
        assertTrue(org.apache.commons.io.FileUtils.readFileToString(saved, "UTF-8").contains("First ball"));
    }

    @Test
    public void commentsWrittenOnANoteOfABookAreCounted() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Annotation note = common.AnnotationFactory.create(ContentType.TEXT);
        note.contentText = "First ball";
        note.startPageIndex = addBook("Voyna i mir", "Tolstoy", 4).getId();
        ((GenericDocumentService<Annotation>) app.delegate.getBookmarkStore()).save(note);
        rowMenu(openNotebook().get().findViewById(R.id.recyclerView), 0, 2); // First ball: Comments
        Activity details = Robolectric.buildActivity(AnnotationInfosActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        for (String comment : new String[] {"Lovely", "Indeed"}) {
            ((EditText) details.findViewById(R.id.comment_text)).setText(comment);
            details.findViewById(R.id.submit_comment).performClick();
        }
        assertEquals(MathUtils.DialogHelper.formatCommentCount(details, 2), ((TextView) details.findViewById(R.id.nb_comments)).getText().toString());
    }

    @Test
    public void newTextNoteIsWrittenFromTheNotebookAndListed() throws Exception {
        ActivityController<NotebookActivity> notebook = openNotebook();
        ((com.ixrovel.android.library.view.Toolbar) notebook.get().findViewById(R.id.toolbar)).getItemView(R.id.add).performClick();
        ((View) withText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.notetype_text)).getParent()).performClick();
        Activity edit = Robolectric.buildActivity(AnnotationInfosActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ((EditText) edit.findViewById(R.id.annotation_title)).setText("Levin");
        ((EditText) edit.findViewById(R.id.note_contents)).setText("Mowing the meadow");
        edit.findViewById(R.id.save_btn).performClick();
        notebook.pause().resume(); // back to the notebook
        StartProgram.runTasks();
        RecyclerView list = notebook.get().findViewById(R.id.recyclerView);
        layOut(list);
        assertTrue(StartProgram.visibleTexts(list).toString(), StartProgram.visibleTexts(list).contains("Mowing the meadow"));
    }

    /** The book as the next start reads it back (the database reopened). */
    public BookInfos readBack(int id) {
        app.delegate.dbHelper.close();
        LibraryDataManager next = new LibraryDataManager(app);
        next.initServices();
        next.initialize(app, null);
        return (BookInfos) ((GenericDocumentService) next.getProgressTracker()).getDocument(id);
    }

    @Test
    public void tagAddedFromTheRowMenuStaysAndABlankOneIsIgnored() throws Exception {
        openLibrary();
        int id = ((BookInfos) library.adapter.getItem(0)).getId();
        rowMenu(0, 1); // Anna Karenina: Tags
        AlertDialog tags = (AlertDialog) StartProgram.dialog();
        for (String tag : new String[]{"classic", "  "}) {
            ((EditText) tags.findViewById(R.id.new_tag)).setText(tag);
            tags.findViewById(R.id.add_tag).performClick();
        }
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.runTasks();
        assertEquals("classic", readBack(id).joinMetadataValues(TypeMetadata.TAG));
    }

    @Test
    public void movingABooksFileOntoAnExistingNameAsksToRenameIt() throws Exception {
        openLibrary();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rowMenu(1, 0); // Mertvye dushi: Details
        BookInfosActivity info = Robolectric.buildActivity(BookInfosActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        StartProgram.runTasks();
        File folder = new File(app.getFilesDir(), "moved");
        assertTrue(folder.mkdirs() && new File(folder, "Mertvye_dushi.epub").createNewFile());
        info.findViewById(R.id.filepath).performClick();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("folder", folder.getPath()));
        StartProgram.runTasks();
        ((AlertDialog) StartProgram.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Rename
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = (AlertDialog) StartProgram.dialog();
        ((EditText) name.findViewById(R.id.text1)).setText("Dead_souls");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(folder, "Dead_souls.epub").getPath(), info.document.getFilePath());
        assertTrue(new File(folder, "Dead_souls.epub").exists());
    }

    @Test
    public void folderManagerAddsAFolder() throws Exception {
        File books = new File(android.os.Environment.getExternalStorageDirectory(), "Books");
        assertTrue(books.mkdirs());
        openLibrary(false);
        library.findViewById(R.id.settings_item).performClick();
        EditPreferences settings = Robolectric.buildActivity(EditPreferences.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        clickRow(settings.getListView(), "Library");
        EditLibraryPreferences prefs = Robolectric.buildActivity(EditLibraryPreferences.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        clickRow(prefs.getListView(), "Import folders");
        ActivityController<FolderManagerActivity> manager = Robolectric.buildActivity(FolderManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        ((com.ixrovel.android.library.view.Toolbar) manager.get().findViewById(R.id.toolbar)).getItemView(R.id.btn_add).performClick();
        FolderSelectorActivity selector = Robolectric.buildActivity(FolderSelectorActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        StartProgram.runTasks();
        RecyclerView folders = selector.findViewById(R.id.gridview);
        layOut(folders);
        View row = withText(folders, "Books");
        while (row.getParent() != folders) row = (View) row.getParent();
        row.performLongClick();
        selector.getWindow().getDecorView().findViewById(R.id.add_btn).performClick();
        manager.pause().resume();
        ListView list = manager.get().findViewById(R.id.listview);
        layOut(list);
        assertTrue(withText(list, books.getPath()) != null);
        for (String path : new ArrayList<>(manager.get().paths)) manager.get().remove(path); // each row's delete button
        assertEquals("no folder is read back once all are removed", 0, FolderManagerActivity.getRootPaths(manager.get()).length);
    }
}
