package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.synchro.GenericDocumentService;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.epub3.abr.PinchTask;
import app.reader.panels.BaseReaderView;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.PinchDirection;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.activities.ImageOverlayActivity;
import com.ixrovel.android.reader.activities.ReadiumReaderActivity;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.hw.jpaper.util.PRectangle;
import app.reader.dialogs.HighlightPopup;
import app.reader.epub3.abr.HighlightSelectionPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import library.LibraryTest;
import start.StartProgram;

/**
 * Reading (J6): from the library a tap on a book opens the EPUB reader, which opens the edition's book (its asset) with
 * its engine, lists its table of contents and serves its pages to the web view of the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    public LibraryTest start = new LibraryTest();
    org.robolectric.android.controller.ActivityController<ReadiumReaderActivity> controller;
    @BeforeClass
    public static void startServers() throws java.io.IOException {
        StartProgram.startServers();
    }

    @AfterClass
    public static void stopServers() {
        StartProgram.stopServers();
    }

    /** The reader's state as a new process has it: no reader open yet, the book not yet extracted, the CSS themes not yet made. */
    public static void newProcess() {
        com.ixrovel.android.reader.activities.ReaderActivity.currentActivity = null;
        app.eula.LocalBookManager.instance = null;
        com.ixrovel.android.library.util.CssPreferenceManager.instance = null;
    }

    /** From the start: a book in the library, a tap on its row, the reader that it starts, once its book is open. */
    ReadiumReaderActivity openReader() throws Exception {
        newProcess();
        BookariApplication app = start.app = (BookariApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        BookInfos book = start.addBook("Voyna i mir", "Tolstoy", 4);
        book.setMetadataValue(TypeMetadata.FORMAT, "application/epub+zip"); // as the import saves an EPUB
        LibraryTest.writeEpub(book.getFile(), "Voyna i mir", "Tolstoy");
        ((GenericDocumentService<BookInfos>) app.delegate.getProgressTracker()).merge(book);
        start.openLibrary(false);
        return tapBook();
    }

    /** A tap on the library's book: the reader that it starts, once its book is open. */
    public ReadiumReaderActivity tapBook() throws Exception {
        RecyclerView list = start.library.findViewById(R.id.recyclerView);
        LibraryTest.layOut(list);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis(); // a single tap: the row's gesture detector confirms it after a while
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartProgram.runTasks();
        return startedReader();
    }

    /** The reader that the program has started, once its book is open. */
    ReadiumReaderActivity startedReader() throws Exception {
        Intent next = shadowOf(start.app).getNextStartedActivity();
        assertEquals(ReadiumReaderActivity.class.getName(), next.getComponent().getClassName());

        ReadiumReaderActivity reader = (this.controller = Robolectric.buildActivity(ReadiumReaderActivity.class, next)).setup().visible().get();
        for (int i = 0; i < 20 && !reader.readerPresenter.initialized; i++) {
            Thread.sleep(100); // the reader thread opens the book
            StartProgram.runTasks();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    @Test
    public void tapOnABookOpensTheEditionsBookInTheReader() throws Exception {
        ReadiumReaderActivity reader = openReader();
        assertEquals("Russian", reader.readerPresenter.bookInfos.getTitle());
        java.util.List<?> toc = (java.util.List<?>) reader.readerPresenter.tocPresenter.tocTables.get(BookReader.NavigationTableType.values()[0]);
        assertEquals("Lesson 1", ((app.model2.TocEntry) toc.get(0)).getTitle());
        WebView web = reader.findViewById(R.id.webview_widget);
        for (int i = 0; i < 30 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100); // the renderer's page loads once its server is ready
            StartProgram.runTasks();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/xpub-js/index.html"));
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://127.0.0.1/lesson1.xhtml"));
        assertTrue(IOUtils.toString(page.getData(), "UTF-8").contains("<h1>Lesson 1</h1>"));
    }

    @Test
    public void theOkKeyShowsTheToolbarsWhoseBookmarkAndDisplaySettingsWorkAndASecondOkHidesThem() throws Exception {
        ReadiumReaderActivity reader = openReader();
        View toolbar = reader.findViewById(R.id.toolbar), bottom = reader.findViewById(R.id.toolbar_bottom);
        assertFalse(toolbar.isShown() || bottom.isShown()); // hidden as the book opens
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)); // OK: the menu
        View bookmark = ((com.ixrovel.android.library.view.Toolbar) toolbar).getItemView(R.id.bookmark);
        assertTrue(bookmark.isShown() && bottom.isShown());
        bookmark.performClick();
        assertEquals(1, bookmarks(reader));
        ((com.ixrovel.android.library.view.Toolbar) toolbar).getItemView(R.id.display_settings).performClick();
        assertTrue(shadowOf(start.app).getLatestPopupWindow().isShowing());
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)); // OK: the menu
        assertFalse(toolbar.isShown() || bottom.isShown());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = TouchedWebView.class)
    public void touchesKeysPinchesAndDisplaySettingsReachTheReader() throws Exception {
        ReadiumReaderActivity reader = openReader();
        WebView web = reader.findViewById(R.id.webview_widget);
        showLesson(web, "index.html"); // the renderer is ready and shows the first lesson
        showLesson(web, "lesson1.xhtml");
        View page = reader.findViewById(R.id.touch_dispatcher);
        long now = SystemClock.uptimeMillis(); // a tap, then a swipe to the left: the page view hands them to the renderer, which turns the page
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0)));
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0)));
        assertEquals(300, (int) TouchedWebView.last.getX());
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, 300, 300, 0)));
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 250, MotionEvent.ACTION_MOVE, 100, 300, 0)));
        assertTrue(page.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 300, MotionEvent.ACTION_UP, 100, 300, 0)));
        assertEquals(MotionEvent.ACTION_UP, TouchedWebView.last.getAction());
        assertEquals(100, (int) TouchedWebView.last.getX());
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)); // the next page: the next lesson
        StartProgram.runTasks();
        assertEquals("javascript:(function(){window.location.replace(\"http://127.0.0.1/lesson2.xhtml\")})()", shadowOf(web).getLastLoadedUrl());
        showLesson(web, "lesson2.xhtml"); // the renderer shows it: the reader's position moves there
        assertEquals("lesson2", ((Epub3AbrPresenter) reader.readerPresenter).getBookReader3().currentIdRef);
        int size = reader.readerPresenter.fontSize;
        reader.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)); // larger
        assertEquals(size + 10, reader.readerPresenter.fontSize);
        new PinchTask((Epub3AbrPresenter) reader.readerPresenter, PinchDirection.PINCH_IN).run(); // the renderer's pinch: smaller
        assertEquals(size, reader.readerPresenter.fontSize);
        ((com.ixrovel.android.library.view.Toolbar) reader.findViewById(R.id.toolbar)).getItemView(R.id.display_settings).performClick();
        View popup = shadowOf(start.app).getLatestPopupWindow().getContentView(); // the display settings: a larger font
        popup.findViewById(R.id.bookreader_larger_font_btn_epub).performClick();
        assertEquals(size + 10, reader.readerPresenter.fontSize);
        assertEquals(size + 10, ((WebView) reader.findViewById(R.id.webview_widget)).getSettings().getTextZoom()); // the renderer's
        popup.findViewById(R.id.screen_orientation_epub).performClick(); // the orientation: landscape
        androidx.appcompat.app.AlertDialog orientations = (androidx.appcompat.app.AlertDialog) StartProgram.dialog();
        shadowOf(orientations.getListView()).performItemClick(2);
        assertFalse(orientations.isShowing());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.getRequestedOrientation());
    }

    @Test
    public void aClosedBookOpensAgainAtItsPosition() throws Exception {
        ReadiumReaderActivity reader = openReader();
        showLesson(reader.findViewById(R.id.webview_widget), "index.html");
        showLesson(reader.findViewById(R.id.webview_widget), "lesson2.xhtml"); // the renderer moved to the second lesson
        reader.finish(); // closed
        this.controller.pause().stop().destroy();
        Thread.sleep(300); // the reader thread saves the position
        StartProgram.runTasks();
        WebView web = tapBook().findViewById(R.id.webview_widget); // its saved display options read back
        showLesson(web, "index.html"); // the renderer is ready: the reader opens the saved position, not the first lesson
        assertEquals("javascript:(function(){window.location.replace(\"http://127.0.0.1/lesson2.xhtml\")})()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aBookOpenedWhileAReaderIsOpenShowsInTheNewReader() throws Exception {
        ReadiumReaderActivity first = openReader();
        List<Throwable> uncaught = new java.util.ArrayList<>();
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(uncaught::add); // where an error that no one handles goes
        try {
            BookInfos book = ((GenericDocumentService<BookInfos>) start.app.delegate.getProgressTracker()).getAllDocuments().get(0);
            Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "book://" + book.id); // the system search's choice
            Robolectric.buildActivity(com.ixrovel.android.library.activities.BookariSplashScreen.class, search).setup();
            StartProgram.runTasks();
            ReadiumReaderActivity second = startedReader();
            assertTrue(first.isFinishing());
            assertTrue(second.readerPresenter.initialized);
            assertEquals("Russian", second.readerPresenter.bookInfos.getTitle());
            assertTrue(second.findViewById(R.id.webview_widget).isShown());
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void drawerOpensTheBookDetailsAndTheContentsAndTheOpeningStaysOnThePage() throws Exception {
        ReadiumReaderActivity reader = openReader();
        WebView web = reader.findViewById(R.id.webview_widget);
        StartProgram.runTasks();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/xpub-js/index.html")); // not the progress page
        reader.findViewById(R.id.info_item).performClick();
        Intent details = shadowOf(start.app).getNextStartedActivity();
        assertEquals(com.ixrovel.android.library.activities.BookInfosActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("book://" + reader.readerPresenter.bookInfos.id, details.getDataString());
        reader.findViewById(R.id.table_of_contents_item).performClick();
        StartProgram.runTasks();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/sommaire.xhtml"));
        reader.findViewById(R.id.progress_item).performClick();
        StartProgram.runTasks();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/home.xhtml"));
    }

    @Test
    public void nightModeTurnsOnAndOffAndAThemeIsChosen() throws Exception {
        ReadiumReaderActivity reader = openReader();
        reader.activityPresenter.doAction(ReaderAction.TOGGLE_NIGHT_MODE); // what a tap zone, key or gesture set to it does
        assertTrue(start.app.getAppPreferences().getBoolean("nightMode", false)); // the preference
        assertTrue(reader.readerPresenter.getPageSettings().isNightMode()); // the page's theme
        reader.activityPresenter.doAction(ReaderAction.TOGGLE_NIGHT_MODE);
        assertFalse(reader.readerPresenter.getPageSettings().isNightMode());

        reader.activityPresenter.doAction(ReaderAction.SELECT_THEME); // the theme chooser: the sepia row ticked, then OK
        androidx.appcompat.app.AlertDialog themes = (androidx.appcompat.app.AlertDialog) StartProgram.dialog();
        android.widget.ListView rows = themes.getListView();
        LibraryTest.layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Sepia".equals(rows.getChildAt(i).getTag())) rows.getChildAt(i).performClick();
        }
        themes.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sepia", com.ixrovel.android.library.util.CssPreferenceManager.getInstance().getCurrentThemeName());
    }

    @Test
    public void imageTappedOpensTheOverlayAndARefusedLicenceTheDrmActivation() throws Exception {
        ReadiumReaderActivity reader = openReader();
        String image = "file://" + new java.io.File(reader.getFilesDir(), "book.epub") + "/OEBPS/images/lesson1.png"; // the lesson's picture
        reader.readerPresenter.readerHost.openImageOverlay(image); // as the renderer's imageZoomed hands it on (Epub3JavaBridge)
        Intent overlay = shadowOf(start.app).getNextStartedActivity();
        assertEquals(image, overlay.getDataString());
        Thread.sleep(300); // the reader thread loads the image
        ImageOverlayActivity shown = Robolectric.buildActivity(ImageOverlayActivity.class, overlay).setup().get();
        StartProgram.runTasks();
        assertEquals(40, shown.image.bitmap.getWidth());
        assertTrue(shown.image.hasEpubUri()); // a book that may be copied: its image can be shared

        new app.reader.controller.LicenseRetryListener(reader.readerPresenter, reader.readerPresenter.bookInfos).onClick(null, 0); // "activate" on a refused licence
        Intent drm = shadowOf(start.app).getNextStartedActivity();
        assertEquals(com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity.class.getName(), drm.getComponent().getClassName());
        assertTrue(drm.hasExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY"));
        Robolectric.buildActivity(com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity.class, drm).setup().visible();
        StartProgram.runTasks(); // the accounts screen starts the book's activation: its dialog, or offline the network check's
        assertNotNull("the activation started", StartProgram.dialog());
        List<String> asked = StartProgram.visibleTexts(StartProgram.dialog().getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains(start.app.getString(R.string.drm_activation_title)) || asked.contains(start.app.getString(R.string.no_connection)));
    }

    @Test
    public void contentsPanelListsTheContentsAndATapGoesThere() throws Exception {
        ReadiumReaderActivity reader = openReader();
        WebView web = reader.findViewById(R.id.webview_widget);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/xpub-js/index.html"); // the renderer is ready
        shadowOf(Looper.getMainLooper()).idle();
        BaseReaderView view = (BaseReaderView) reader.activityPresenter;
        view.showAnnotationsPanel(ReaderAnnotationsPanel.TabType.TOC);
        android.widget.ListView toc = view.annotationsPanel.tabHost.getCurrentView().findViewById(R.id.listview); // Robolectric's TabHost keeps tab contents out of its view
        LibraryTest.layOut(toc);
        assertEquals("[Lesson 1][Lesson 2]", StartProgram.visibleTexts(toc.getChildAt(0)) + "" + StartProgram.visibleTexts(toc.getChildAt(1)));
        toc.performItemClick(toc.getChildAt(1), 1, 1);
        Thread.sleep(300); // the reader thread goes there
        StartProgram.runTasks();
        assertEquals("http://127.0.0.1/lesson2.xhtml", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aBookmarkAndANoteMadeInTheReaderAreListedInThePanel() throws Exception {
        ReadiumReaderActivity reader = openReader();
        ((com.ixrovel.android.library.view.Toolbar) reader.findViewById(R.id.toolbar)).getItemView(R.id.bookmark).performClick();
        assertEquals(1, bookmarks(reader));
        select(reader, "Lesson").bottomLine.findViewById(R.id.text_note).performClick(); // a text note on a selection, written
        android.app.Activity note = Robolectric.buildActivity(com.ixrovel.android.library.activities.AnnotationInfosActivity.class, shadowOf(start.app).getNextStartedActivity()).setup().visible().get();
        assertEquals("", ((android.widget.EditText) note.findViewById(R.id.note_contents)).getText().toString()); // a new note: empty
        assertTrue("one's own note can be deleted", note.findViewById(R.id.delete_document).isShown());
        ((android.widget.EditText) note.findViewById(R.id.note_contents)).setText("Learn the alphabet");
        note.findViewById(R.id.save_btn).performClick();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader); // back in the reader
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(reader);
        Thread.sleep(300); // the reader thread takes it
        StartProgram.runTasks();
        BaseReaderView view = (BaseReaderView) reader.activityPresenter;
        view.showAnnotationsPanel(ReaderAnnotationsPanel.TabType.BOOKMARK);
        RecyclerView list = view.annotationsPanel.tabHost.getCurrentView().findViewById(R.id.list_view);
        LibraryTest.layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[p. 0]", StartProgram.visibleTexts(list).toString());
        view.showAnnotationsPanel(ReaderAnnotationsPanel.TabType.NOTE); // the notes' tab, there as the panel has a note
        assertEquals("NOTE", view.annotationsPanel.tabHost.getCurrentTabTag());
        list = view.annotationsPanel.tabHost.getCurrentView().findViewById(R.id.list_view);
        view.annotationsPanel.onTabChanged("NOTE"); // as a device's TabHost does once the tab's content is made (Robolectric's tells it before)
        LibraryTest.layOut(list);
        assertTrue(StartProgram.visibleTexts(list).toString(), StartProgram.visibleTexts(list).containsAll(java.util.Arrays.asList("Lesson", "Learn the alphabet")));
    }

    @Test
    public void aSelectionIsHighlightedInAChosenColourAndSaved() throws Exception {
        ReadiumReaderActivity reader = openReader();
        HighlightPopup popup = select(reader, "Lesson");
        View page = reader.findViewById(R.id.selection_editor); // the selection drawn over the page
        page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        popup.topLine.findViewById(R.id.highlight_style_highlight).performClick();
        View green = popup.colorsLine.getChildAt(1);
        green.performClick();
        popup.dismiss();
        Thread.sleep(300); // the reader thread saves it
        StartProgram.runTasks();
        com.hw.cookie.ebookreader.model.Annotation saved = annotations(reader).get(1); // after the reading position
        assertEquals("Lesson", saved.sectionId); // the highlighted words, no note text
        assertEquals(null, saved.contentText);
        assertEquals(com.hw.cookie.ebookreader.model.HighlightStyle.STYLE_HIGHLIGHT, saved.getHighlightStyle());
        assertEquals(0xff000000 | (Integer) green.getTag(), (int) saved.getColorValue());
    }

    @Test
    public void textToSpeechReadsASelectionAloudAndStops() throws Exception {
        ReadiumReaderActivity reader = openReader();
        org.robolectric.shadows.ShadowTextToSpeech speech = shadowOf(app.ui.speech.TextToSpeechManager.instance.textToSpeech);
        speech.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the device's speech engine is bound
        select(reader, "Lesson one").bottomLine.findViewById(R.id.tts).performClick();
        Thread.sleep(300); // the reader thread hands the selection to the player
        StartProgram.runTasks();
        assertEquals("Lesson one", speech.getLastSpokenText());
        assertEquals(View.VISIBLE, ((View) reader.findViewById(R.id.audio_btn_bar).getParent()).getVisibility());
        reader.findViewById(R.id.tts_exit).performClick();
        assertTrue(speech.isStopped());
        assertEquals(View.GONE, ((View) reader.findViewById(R.id.audio_btn_bar).getParent()).getVisibility());
    }

    @Test
    public void aSelectedWordIsLookedUpInAnInstalledDictionary() throws Exception {
        ReadiumReaderActivity reader = openReader();
        java.io.File file = new java.io.File(start.app.getFilesDir(), "eng-fre.mnodict"); // a downloaded dictionary: one word
        byte[] word = "lesson".getBytes(), entry = "<ar><k>lesson</k>lecon</ar>".getBytes();
        try (java.io.DataOutputStream dict = new java.io.DataOutputStream(new java.io.FileOutputStream(file))) {
            dict.writeInt(19 + word.length + entry.length); dict.writeShort(0); dict.writeShort(7); dict.writeBytes("ENG-FRE"); dict.writeInt(1);
            dict.write(word); dict.write(entry); // then the index: where the word and its entry start, and end
            dict.writeInt(19); dict.writeInt(19 + word.length); dict.writeInt(19 + word.length); dict.writeInt(19 + word.length + entry.length);
        }
        start.app.getLexicon().loadFromFile(file);
        select(reader, "Lesson").bottomLine.findViewById(R.id.dictionary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Spinner dictionaries = StartProgram.dialog().findViewById(R.id.dictionaries_list);
        assertEquals("Embedded English - Français", dictionaries.getItemAtPosition(3));
        dictionaries.setSelection(3); // the installed dictionary, the default from then on
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lecon", definition().toString());
        select(reader, "one").bottomLine.findViewById(R.id.dictionary).performClick(); // not in the dictionary: its closest word
        assertEquals("lesson", ((android.widget.TextView) StartProgram.dialog().findViewById(R.id.dictionary_word)).getText().toString());
        assertEquals("lecon", definition().toString());
    }

    static CharSequence definition() {
        return ((android.widget.TextView) StartProgram.dialog().findViewById(R.id.dictionary_definition)).getText();
    }

    /** A selection as the renderer reports it (its bounds, then its end, text and boxes once the finger is lifted): its popup. */
    static HighlightPopup select(ReadiumReaderActivity reader, String text) {
        HighlightSelectionPresenter selection = (HighlightSelectionPresenter) reader.readerPresenter.highlightPresenter.popupState;
        selection.onSelectionBounds("/4/2/2/1:0", "/4/2/2/1:6");
        selection.onSelectionEnded(Collections.singletonList(new PRectangle(10, 10, 100, 20)), "/4/2/2/1:6", text);
        shadowOf(Looper.getMainLooper()).idle();
        return ((SelectionEditorView) reader.findViewById(R.id.selection_editor)).selectionPopup;
    }

    List<com.hw.cookie.ebookreader.model.Annotation> annotations(ReadiumReaderActivity reader) {
        return ((app.annotation.service.AnnotationServiceImpl) start.app.delegate.getBookmarkStore()).findAllByBook(reader.readerPresenter.bookInfos);
    }

    /** The bookmarks of the open book that the annotation service holds (its reading position is one too, not a bookmark). */
    int bookmarks(ReadiumReaderActivity reader) throws InterruptedException {
        Thread.sleep(300); // the reader thread saves or deletes
        StartProgram.runTasks();
        int count = 0;
        for (com.hw.cookie.ebookreader.model.Annotation note : annotations(reader)) {
            if (note.isBookmark()) count++;
        }
        return count;
    }

    /** The renderer's page that the web view has loaded, as its client reports it. */
    static void showLesson(WebView web, String path) throws Exception {
        for (int i = 0; i < 30 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100); // the renderer's page loads once its server is ready
            StartProgram.runTasks();
        }
        String url = "http://127.0.0.1/" + (path.equals("index.html") ? "xpub-js/" : "") + path;
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        StartProgram.runTasks();
    }

    /** The web view's touches: the renderer's scripts turn the page on them. */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class TouchedWebView extends org.robolectric.shadows.ShadowWebView {
        static MotionEvent last;

        @org.robolectric.annotation.Implementation(methodName = "onTouchEvent")
        public boolean touched(MotionEvent event) {
            last = event;
            return true;
        }
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
