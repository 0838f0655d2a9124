/*
 * Runs a screen for drawing a sketch note. When the screen is created it finds the annotation to
 * edit: the reader's pending annotation, a stored annotation looked up by id, or a new sketch that
 * may have a cached background image. It wraps that annotation in an AnnotationItem and applies it
 * to the DrawingArea right away, or downloads it first when it is remote and applies it from
 * onDownloadFinished. Pen colour and thickness are written to preferences on pause and read back
 * on resume. Saving copies the drawing area's glyph model into the note document and passes it to
 * NoteSyncTask. Leaving asks whether to save when the drawing has changed, and finish stores a
 * result intent in the static pendingResult.
 */
package com.ixrovel.android.notes.activities;

import app.notes.draw.listeners.ThicknessSelectListener;
import app.notes.draw.listeners.DeleteDialogConfig;
import app.notes.draw.listeners.ResultRefreshRunnable;
import app.notes.draw.listeners.AnnotationOwnerRunnable;
import app.notes.draw.listeners.DeletionResultConsumer;
import app.notes.draw.listeners.DrawColorListener;
import app.notes.draw.listeners.SaveNoteListener;
import app.notes.draw.listeners.OpenNoteListener;
import app.notes.draw.listeners.SaveOrDiscardListener;
import app.notes.draw.listeners.OpenAnnotationRunnable;
import app.cloud.notes.NoteSyncTask;
import app.cloud.notes.NoteFileDownloader;
import app.cloud.notes.ShowDownloadDialogTask;
import app.cloud.notes.DownloadProgressListener;
import app.cloud.notes.DownloadFinishedListener;
import app.cloud.notes.FinishDownloadTask;
import app.cloud.notes.SketchSyncListener;
import app.reader.panels.BaseReaderView;
import app.ui.BookReaderState;
import app.ui.ViewUtils;
import app.collections.ui.ColorPickerDialog;
import app.device.ids.BookOpener;
import app.library.request.OpenBookRequest;
import app.download.AnnotationDeleteAction;
import app.notes.export.NoteFileStore;
import app.drawing.BitmapImage;
import app.eula.MathUtils.DialogHelper;
import app.cloud.share.CloudShareService;
import app.model2.AnnotationItem;
import app.annotation.service.AnnotationService;
import app.annotation.service.BookSynchro;
import app.cache.synchro.GenericDocumentService;
import common.ink.model.glyph.data.GlyphModel;
import common.AnnotationFactory;
import org.apache.commons.lang3.StringUtils;
import app.io.FileUtils;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.notes.view.DrawingArea;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DrawNoteActivity extends MnoActivity {

    /**
     * Request code handled in onActivityResult: result code 1 reloads and saves the note, result
     * code 2 finishes the screen.
     */
    private static final int IMPORT_FINISH = 1;

    /**
     * Extra key used both to read the incoming annotation id and to write the id into the result
     * intent; -1 means no id was given.
     */
    public static final String NOTE_ID = "NOTE_ID";

    public static final String NOTE_ACTION = "NOTE_ACTION";

    /**
     * Result action that finish records when nothing else has set resultAction.
     */
    public static final int ACTION_DONE = 2;

    /**
     * Preference key for the pen colour, written in onPause and read in onResume.
     */
    private static final String STROKE_COLOR = "STROKE_COLOR";

    /**
     * Preference key for the pen thickness, stored alongside the colour.
     */
    private static final String STROKE_THICKNESS = "STROKE_THICKNESS";

    /**
     * Extra key; when true and an id is given, BaseReaderView.pendingAnnotation is tried before
     * the store lookup.
     */
    public static final String IS_FROM_READER = "IS_FROM_READER";

    /**
     * setNoteResult puts the result intent in this static field instead of passing it to
     * setResult, so it outlives the activity and each call replaces the previous one.
     */
    public static Intent pendingResult = null;

    // The drawing area
    public DrawingArea drawView;

    // The id annotation id who is drawing
    public int noteId;

    // The note's document/model.
    public AnnotationItem noteDocument;

    // GUI stuff
    public QuickActionPopup brushPicker;

    /**
     * Book linked to the annotation, or null; when null the open-in-reader menu item is hidden and
     * openNoteInReader does nothing.
     */
    public BookInfos bookInfos;

    /**
     * Shown in the action bar, and used as the annotation title on save when the annotation has
     * none.
     */
    public String title;

    // Whether the drawing was launched from a reader.
    public boolean fromReader;

    /**
     * Current pen width; the picker offers 2, 4, 8, 12 or 16, and onResume falls back to 4.
     */
    public int thickness;

    public int strokeColor;

    /**
     * -1 means no result has been recorded yet; onCreate sets it and setNoteResult overwrites it.
     */
    public int resultAction;

    /**
     * Reader state taken from the application; on save it supplies startPageIndex for annotations
     * that have a page index.
     */
    public BookReaderState noteContext;

    public CloudShareService memberDirectory;

    /**
     * Anchor view for the colour picker, found again if it is null when the picker opens.
     */
    public View mainContent;

    public boolean hasUnsavedChanges;

    // Whether the note is saved then opened in the reader.
    public boolean openAfterSave;

    /**
     * Store cast to GenericDocumentService to load annotations by id, and passed to the download
     * and sync tasks.
     */
    public AnnotationService annotationStore;

    // Whether the drawing can be edited
    public boolean ownedByCurrentUser;


    @Override
    public String getScreenName() {
        return "DrawNote";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.annotationStore = getAppComponent().getBookmarkStore();
        this.memberDirectory = getAppComponent().getLayoutManager();
        noteContext = application.bookReaderState;
        setContentView(R.layout.notebook_draw_note_main);
        mainContent = findViewById(R.id.main_content);
        drawView = (DrawingArea) findViewById(R.id.notebook_draw_note_drawing_area);
        drawView.setCacheDirectory(getCacheDir());
        // Get the note document
        Intent intent = getIntent();
        // A missing extra gives -1, which skips both lookups below.
        noteId = intent.getIntExtra(NOTE_ID, -1);
        fromReader = intent.getBooleanExtra(IS_FROM_READER, false);
        ownedByCurrentUser = true;
        // Only a reader launch with an id takes the reader's pending annotation; in every other
        // case the value is null, so the store lookup runs.
        Annotation annotation = noteId != -1 ? fromReader ? BaseReaderView.pendingAnnotation : null : null;
        if (annotation == null) {
            // Falls back to loading the annotation by id; it stays null for a new note.
            annotation = noteId != -1 ? (Annotation) ((GenericDocumentService) annotationStore).getDocument(noteId) : null;
        }
        if (annotation != null) {
            // An existing annotation gets its saved note model, which keeps its strokes and
            // background.
            noteDocument = NoteFileStore.instance.loadNoteModel(annotation);
        } else {
            // The extra holds a file name relative to the cache directory, not a full path.
            String backgroundPath = getIntent().getStringExtra("NoteBackground.jpg");
            Bitmap bitmap = null;
            if (backgroundPath != null) {
                backgroundPath =
                        new StringBuilder().append(getCacheDir().getAbsolutePath()).append(File.separator).append(backgroundPath).toString();
                bitmap = BitmapFactory.decodeFile(backgroundPath);
                // The background file is deleted right after decoding, so it can be read only
                // once.
                FileUtils.deleteFile(new File(backgroundPath));
            }
            annotation = BaseReaderView.pendingAnnotation;

            // A blank sketch is created unless a bitmap was decoded and a pending reader
            // annotation exists; for example, a background file with no pending annotation still
            // gives a blank sketch with no background.
            if (bitmap == null || annotation == null) {
                annotation = AnnotationFactory.create(ContentType.SKETCH);
                annotation.backgroundType = BackgroundType.NONE;
                noteDocument = new AnnotationItem(annotation);
            } else {
                // The pending annotation becomes an image-backed sketch with an empty glyph list
                // and the decoded bitmap as its image.
                annotation.contentType = ContentType.SKETCH;
                annotation.backgroundType = BackgroundType.IMAGE;
                noteDocument = new AnnotationItem(annotation, new ArrayList(), new BitmapImage(bitmap));
            }
        }
        String description = "Annotation : " + annotation;

        // Update book reference
        bookInfos = ((BookSynchro) getAppComponent().getSearchEngine()).findBookForAnnotation(annotation);
        // Highlights are titled by their sectionId cut to 20 characters, so a 30-character id
        // shows its first 20; other annotations use the book title, or the annotation's own title
        // when no book is found.
        title = annotation.isHighlight() ? StringUtils.truncate(annotation.sectionId, 20) : (bookInfos != null ? bookInfos.getTitle() : annotation.title);

        // Deferred until the application is initialized, then run with this activity and the
        // resolved annotation.
        runAfterApplicationInitialized(new AnnotationOwnerRunnable(this, annotation));

        // A remote annotation has no local content yet, so the drawing area is filled only after
        // the download completes.
        if (annotation.getSynchroState() == SynchroState.REMOTE) {
            NoteFileDownloader downloader = new NoteFileDownloader(noteDocument, annotationStore, getAppComponent().getCloudService());
            // The download dialog is posted to the main thread rather than shown inside onCreate.
            AndroidSchedulers.mainThread().scheduleDirect(new ShowDownloadDialogTask(downloader, this));

            SketchSyncListener source = new SketchSyncListener(downloader);
            // The download runs on an io thread and reports on the main thread. The three
            // subscribers receive items, errors and completion, and the stream is bound to this
            // activity's lifecycle.
            new ObservableCreate<>(source)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadProgressListener(downloader, this), new DownloadFinishedListener(downloader, this), new FinishDownloadTask(downloader, this));
        } else {
            // Local annotations are applied right away.
            applyDocument();
        }

        // Reset so that finish records ACTION_DONE unless setNoteResult is called first.
        resultAction = -1;
    }

    /**
     * Remote counterpart of the applyDocument call in onCreate: reloads the note model from the
     * downloaded annotation, then fills the drawing area.
     */
    public void onDownloadFinished(AnnotationItem annotationToImport) {
        noteDocument = NoteFileStore.instance.loadNoteModel(annotationToImport.annotation);
        applyDocument();
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_draw_note;
    }

    /**
     * Opens the book at this note only when the annotation has a page index and a book was found;
     * otherwise nothing happens.
     */
    public final void openNoteInReader() {
        if (noteDocument.annotation.hasPageIndex()) {
            if (bookInfos != null) {
                BookOpener.openBook(
                        OpenBookRequest.createWithSdk(this, bookInfos, MnoActivityType.Note, noteDocument.annotation,
                                OpenBookRequest.DEFAULT_SDK));
            }
        }
    }

    /**
     * Shared by the exit and open-in-reader dialogs; each caller adds its own yes and no buttons.
     */
    public final AlertDialog.Builder createExitDialogBuilder() {
        AlertDialog.Builder builder = DialogHelper.createAlertBuilder(this);
        String titre = getString(R.string.exiting_drawing_notes);
        builder.setTitle(titre);
        builder.setMessage(R.string.do_you_want_save_before_exit);
        builder.setCancelable(true);
        return builder;
    }

    /**
     * The item is marked selected when its thickness equals the current one, and its
     * ThicknessSelectListener carries that thickness value.
     */
    public final QuickActionItem createPenItem(int thickness, int icon) {
        Drawable drawable = AppCompatResources.getDrawable(this, icon);
        QuickActionItem action = new QuickActionItem(null, drawable, thickness == this.thickness, null);
        action.title = DialogHelper.getItemTitle(this, thickness);
        action.listener = new ThicknessSelectListener(this, action, thickness);
        return action;
    }

    /**
     * Replaces the note list with the drawing area's single current glyph model, so earlier
     * entries are dropped.
     */
    public final void saveAnnotation(Annotation annotation, Runnable runnable) {
        noteDocument.notes = Collections.singletonList(drawView.glyphModel);
        noteDocument.annotation = annotation;
        if (annotation.hasPageIndex() && noteContext != null) {
            // Only set when the annotation has a page index and reader state exists; otherwise
            // startPageIndex is left as it was.
            annotation.startPageIndex = noteContext.book.id;
        }

        NoteSyncTask noteSyncTask = new NoteSyncTask(noteDocument, annotationStore, runnable);
        noteSyncTask.execute(this);
    }

    /**
     * A note that has not been saved yet has a null id, which is written as 0.
     */
    public final void setNoteResult(int action) {
        Intent intent = new Intent();
        Integer id = noteDocument.annotation.id;
        // A note that has not been saved yet has a null id, which is written as 0.
        intent.putExtra(NOTE_ID, id != null ? id : Integer.valueOf(0));
        intent.putExtra(NOTE_ACTION, action);
        resultAction = action;
        pendingResult = intent;
    }

    public final void applyDocument() {
        // The background image is optional; the glyph model at index 0 is required, so the note
        // list must not be empty.
        BitmapImage background = (BitmapImage) noteDocument.image;
        if (background != null) {
            drawView.setBackgroundBitmap(background.bitmap);
        }
        drawView.setGlyphModel((GlyphModel) noteDocument.getNotes().get(0));
    }

    /**
     * Sets the color of the stroke.
     */
    public void colorChanged(int color) {
        // The view and the field are both updated so that onPause saves the colour the view is
        // using.
        drawView.setColor(color);
        strokeColor = color;
    }

    @Override
    public void finish() {
        // A result is recorded only if none was set earlier, so an action set during a save or
        // delete is kept.
        if (resultAction == -1) {
            setNoteResult(ACTION_DONE);
        }
        super.finish();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int idx = item.getItemId();

        // Returns true for handled ids and false for any other id, so the caller can handle it.
        if (idx == R.id.save) {
            save();
        } else if (idx == R.id.delete) {
            DeleteDialogConfig config = DeleteDialogConfig.INSTANCE;
            // Asks for confirmation before deleting this one annotation; the outcome goes to
            // DeletionResultConsumer.
            new AnnotationDeleteAction(this, config, new DeletionResultConsumer(this))
                    .confirmDelete(Collections.singleton(noteDocument.annotation));
        } else if (idx == R.id.pen_size) {
            // The popup is anchored to the toolbar's view for this menu item.
            View v = getLibraryToolbar().actionViewOf(item);
            penSizeBtnClicked(v);
        } else if (idx == R.id.annotation_infos_btn) {
            AnnotationInfosActivity.openAnnotation(this, noteDocument.annotation, fromReader,false);
        } else if (idx == R.id.pen_color) {
            DrawColorListener cl = new DrawColorListener(this);
            if (mainContent == null) {
                mainContent = findViewById(R.id.main_content);
            }
            ColorPickerDialog cpd = new ColorPickerDialog(this, drawView.color, mainContent, cl);
            // The picker opens with the pen's current colour selected and loads the saved custom
            // colours.
            cpd.setColor(drawView.color, true);
            cpd.loadCustomColors();
        } else {
            return false;
        }
        return true;
    }

    public void goBackBtnClicked() {
        // The drawing area's own change flag decides whether to ask before leaving.
        if (drawView != null && drawView.noteChanged) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    public void gotoNotebook() {
        // Going to the notebook goes through the same unsaved-changes check as Back.
        goBackBtnClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMPORT_FINISH) {
            if (resultCode == 1) {
                // The annotation is read again from the store by id before saving, and
                // ResultRefreshRunnable runs as the follow-up.
                Annotation annotation = (Annotation) ((GenericDocumentService) annotationStore).getDocument(noteDocument.annotation.id);
                saveAnnotation(annotation, new ResultRefreshRunnable(this));
            } else if (resultCode == 2) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        goBackBtnClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Icons are tinted with the theme's action bar colour, and open-in-reader is shown only
        // when a linked book was found.
        getMenuInflater().inflate(R.menu.menu_note, menu);
        int color = ViewUtils.resolveColor(this, R.attr.actionBarMenuColor);
        ViewUtils.tintMenuIcons(menu, color);
        MenuItem openWithReaderMenuItem = menu.findItem(R.id.openwith_reader);
        boolean openInReaderVisible = bookInfos != null;
        if (openWithReaderMenuItem != null) {
            openWithReaderMenuItem.setVisible(openInReaderVisible);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // The drawing area is released before the activity's own teardown.
        drawView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            goBackBtnClicked();
            return true;
        } else if (itemId == R.id.openwith_reader) {
            openOnReader();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        drawView.onPause();
        super.onPause();
        // Save the preferences
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(STROKE_COLOR, strokeColor);
        editor.putInt(STROKE_THICKNESS, thickness);
        editor.apply();
    }

    @Override
    public void onRestart() {
        drawView.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // A note not owned by the current user gets no toolbar and cannot be edited.
        ViewUtils.setVisibleOrGone(getLibraryToolbar(), ownedByCurrentUser);
        drawView.setEditable(ownedByCurrentUser);
        drawView.onResume();
        super.onResume();

        // Retrieve the preferences
        strokeColor = getPreferences().getInt(STROKE_COLOR, Color.BLACK);
        // Defaults to black; colorChanged pushes the value to the view as well.
        colorChanged(strokeColor);

        // The default of 4 matches the small item in the thickness picker.
        thickness = getPreferences().getInt(STROKE_THICKNESS, 4);
        drawView.setThickness(thickness);

        // Show annotation info only for a stored note
        Toolbar toolbar = getLibraryToolbar();
        if (toolbar != null) {
            MenuItem annotationInfoButton = toolbar.findItem(R.id.annotation_infos_btn);

            if (annotationInfoButton != null) {
                // Shown only for an id above 0, so a new note opened with -1 hides it.
                annotationInfoButton.setVisible(noteId > 0);
            }
        }
    }

    @Override
    public void onStart() {
        drawView.onStart();
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A blank title falls back to the default drawing-note title.
            if (StringUtils.isBlank(title)) {
                actionBar.setTitle(R.string.notebook_draw_note_title);
            } else {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Enable the top-left icon back button
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onStop() {
        drawView.onStop();
        super.onStop();
    }

    public void openOnReader() {
        // With unsaved changes the user chooses: yes goes to SaveNoteListener, no goes to
        // OpenNoteListener; otherwise the reader opens straight away.
        if (drawView != null && drawView.noteChanged) {
            AlertDialog.Builder builder = createExitDialogBuilder();
            builder.setPositiveButton(R.string.yes, new SaveNoteListener(this));
            builder.setNegativeButton(R.string.no, new OpenNoteListener(this));
            DialogHelper.showDialog(this, builder.create(), false);
        } else {
            openNoteInReader();
        }
    }

    public void penSizeBtnClicked(View v) {
        // The popup is built once and reused; each item's selected flag comes from the thickness
        // in use when it is first built.
        if (brushPicker == null) {
            brushPicker = new QuickActionPopup(v);
            // Smallest
            QuickActionItem smallest = createPenItem(2, R.drawable.thickness1);
            brushPicker.actionItems.add(smallest);
            // Small
            QuickActionItem small = createPenItem(4, R.drawable.thickness2);
            brushPicker.actionItems.add(small);
            // Medium
            QuickActionItem medium = createPenItem(8, R.drawable.thickness3);
            brushPicker.actionItems.add(medium);
            // Large
            QuickActionItem large = createPenItem(12, R.drawable.thickness4);
            brushPicker.actionItems.add(large);
            // largest
            QuickActionItem largest = createPenItem(16, R.drawable.thickness5);
            brushPicker.actionItems.add(largest);
            String resources = getString(R.string.thickness);
            TextView titleView = (TextView) brushPicker.root.findViewById(R.id.popup_title);
            titleView.setText(resources);
            titleView.setTextColor(brushPicker.getThemeColor());
        }
        brushPicker.show();
    }

    /**
     * Fills an empty annotation title from the screen title, marks the content as a sketch, then
     * saves.
     */
    public void save() {
        Annotation annotation = noteDocument.annotation;
        String noteTitle = annotation.title;
        if (noteTitle == null || noteTitle.length() == 0) {
            if (this.title != null) {
                annotation.setTitle(this.title);
            }
        }
        annotation.contentType = ContentType.SKETCH;
        // isNew is read before saving and passed to OpenAnnotationRunnable along with the
        // annotation.
        boolean isNew = annotation.isNew();
        saveAnnotation(annotation, new OpenAnnotationRunnable(this, isNew, annotation));
    }

    public void showExitConfirm() {
        AlertDialog.Builder builder = createExitDialogBuilder();
        // One SaveOrDiscardListener handles both the yes and no buttons.
        SaveOrDiscardListener ecl = new SaveOrDiscardListener(this);
        builder.setPositiveButton(R.string.yes, ecl);
        builder.setNegativeButton(R.string.no, ecl);
        DialogHelper.showDialog(this, builder.create(), false);
    }
}
