package com.ixrovel.android.notes.activities;

import app.notes.draw.listeners.ThicknessSelectListener;
import app.notes.draw.listeners.DeleteDialogConfig;
import app.notes.draw.listeners.ResultRefreshRunnable;
import app.notes.draw.listeners.InitAnnotationTask;
import app.android.ui.notes.listeners.DeleteResultListener;
import app.notes.draw.listeners.DrawColorListener;
import app.android.ui.notes.listeners.OpenOnReaderConfirmListener;
import app.android.ui.notes.listeners.OpenOnReaderCancelListener;
import app.android.ui.notes.listeners.ExitConfirmListener;
import app.android.ui.notes.listeners.SaveFinishedListener;
import app.cloud.notes.NoteSyncTask;
import app.cloud.notes.NoteFileDownloader;
import app.cloud.notes.ShowDownloadDialogTask;
import app.cloud.notes.DownloadProgressListener;
import app.cloud.notes.DownloadFinishedListener;
import app.cloud.notes.FinishDownloadTask;
import app.cloud.notes.SketchSyncListener;
import app.reader.panels.BaseReaderView;
import app.ui.BookReaderState;
import app.ui.ViewUtils2;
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
import app.core.graphics.glyphs.model.GlyphModel;
import common.AnnotationFactory;
import org.apache.commons.lang3.StringUtils;
import app.io.FileUtils;
import app.dialogs2.ActionItem;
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

    private static final int IMPORT_FINISH = 1;

    public static final String NOTE_ID = "NOTE_ID";

    public static final String NOTE_ACTION = "NOTE_ACTION";

    public static final int ACTION_DONE = 2;

    private static final String STROKE_COLOR = "STROKE_COLOR";

    private static final String STROKE_THICKNESS = "STROKE_THICKNESS";

    public static final String IS_FROM_READER = "IS_FROM_READER";

    public static Intent pendingResult = null;

    // The drawing area
    public DrawingArea drawingArea;

    // The id annotation id who is drawing
    public int noteId;

    // The note's document/model.
    public AnnotationItem noteDocument;

    // GUI stuff
    public QuickActionPopup penSizePopup;

    public BookInfos bookInfos;

    public String noteTitle;

    // Whether the drawing was launched from a reader.
    public boolean fromReader;

    public int strokeThickness;

    public int strokeColor;

    public int resultAction;

    public BookReaderState noteContext;

    public CloudShareService repository;

    public View mainContent;

    public boolean hasUnsavedChanges;

    public AnnotationService annotationStore;

    // Whether the drawing can be edited
    public boolean editable;


    @Override
    public String getScreenName() {
        return "DrawNote";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.annotationStore = services.getAnnotationService();
        this.repository = services.getRepository();
        noteContext = services.readerState;
        setContentView(R.layout.notebook_draw_note_main);
        mainContent = findViewById(R.id.main_content);
        drawingArea = (DrawingArea) findViewById(R.id.notebook_draw_note_drawing_area);
        drawingArea.setCacheDirectory(getCacheDir());
        // Get the note document
        Intent intent = getIntent();
        noteId = intent.getIntExtra(NOTE_ID, -1);
        fromReader = intent.getBooleanExtra(IS_FROM_READER, false);
        editable = true;
        Annotation annotation = noteId != -1 ? fromReader ? BaseReaderView.pendingAnnotation : null : null;
        if (annotation == null) {
            annotation = noteId != -1 ? (Annotation) ((GenericDocumentService) annotationStore).getDocument(noteId) : null;
        }
        if (annotation != null) {
            noteDocument = NoteFileStore.INSTANCE.loadNoteModel(annotation);
        } else {
            String backgroundPath = getIntent().getStringExtra("NoteBackground.jpg");
            Bitmap bitmap = null;
            if (backgroundPath != null) {
                backgroundPath =
                        new StringBuilder().append(getCacheDir().getAbsolutePath()).append(File.separator).append(backgroundPath).toString();
                bitmap = BitmapFactory.decodeFile(backgroundPath);
                FileUtils.deleteFile(new File(backgroundPath));
            }
            annotation = BaseReaderView.pendingAnnotation;

            if (bitmap == null || annotation == null) {
                annotation = AnnotationFactory.create(ContentType.SKETCH);
                annotation.backgroundType = BackgroundType.NONE;
                noteDocument = new AnnotationItem(annotation);
            } else {
                annotation.contentType = ContentType.SKETCH;
                annotation.backgroundType = BackgroundType.IMAGE;
                noteDocument = new AnnotationItem(annotation, new ArrayList(), new BitmapImage(bitmap));
            }
        }
        String description = "Annotation : " + annotation;

        // Update book reference
        bookInfos = ((BookSynchro) services.getBookSynchro()).findBookForAnnotation(annotation);
        noteTitle = annotation.isHighlight() ? StringUtils.truncate(annotation.sectionId, 20) : (bookInfos != null ? bookInfos.getTitle() : annotation.title);

        runAfterApplicationInitialized(new InitAnnotationTask(this, annotation));

        if (annotation.getSynchroState() == SynchroState.REMOTE) {
            NoteFileDownloader downloader = new NoteFileDownloader(noteDocument, annotationStore, services.getSketchStore());
            AndroidSchedulers.mainThread().scheduleDirect(new ShowDownloadDialogTask(downloader, this));

            SketchSyncListener source = new SketchSyncListener(downloader);
            new ObservableCreate<>(source)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadProgressListener(downloader, this), new DownloadFinishedListener(downloader, this), new FinishDownloadTask(downloader, this));
        } else {
            applyDocument();
        }

        resultAction = -1;
    }

    public void onDownloadFinished(AnnotationItem annotationToImport) {
        noteDocument = NoteFileStore.INSTANCE.loadNoteModel(annotationToImport.annotation);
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

    public final void openNoteInReader() {
        if (noteDocument.annotation.hasPageIndex()) {
            if (bookInfos != null) {
                BookOpener.openBook(
                        OpenBookRequest.createWithSdk(this, bookInfos, MnoActivityType.Note, noteDocument.annotation,
                                OpenBookRequest.DEFAULT_SDK));
            }
        }
    }

    public final AlertDialog.Builder createExitDialogBuilder() {
        AlertDialog.Builder builder = DialogHelper.createAlertBuilder(this);
        String titre = getString(R.string.exiting_drawing_notes);
        builder.setTitle(titre);
        builder.setMessage(R.string.do_you_want_save_before_exit);
        builder.setCancelable(true);
        return builder;
    }

    public final ActionItem createPenItem(int thickness, int icon) {
        Drawable drawable = AppCompatResources.getDrawable(this, icon);
        ActionItem action = new ActionItem(drawable, thickness == strokeThickness);
        action.title = DialogHelper.getItemTitle(this, thickness);
        action.listener = new ThicknessSelectListener(this, action, thickness);
        return action;
    }

    public final void saveAnnotation(Annotation annotation, Runnable runnable) {
        noteDocument.notes = Collections.singletonList(drawingArea.glyphModel);
        noteDocument.annotation = annotation;
        if (annotation.hasPageIndex() && noteContext != null) {
            annotation.startPageIndex = noteContext.book.id;
        }

        NoteSyncTask noteSyncTask = new NoteSyncTask(noteDocument, annotationStore, runnable);
        noteSyncTask.execute(this);
    }

    public final void setResultAction(int action) {
        Intent intent = new Intent();
        Integer id = noteDocument.annotation.id;
        intent.putExtra(NOTE_ID, id != null ? id : Integer.valueOf(0));
        intent.putExtra(NOTE_ACTION, action);
        resultAction = action;
        pendingResult = intent;
    }

    public final void applyDocument() {
        BitmapImage background = (BitmapImage) noteDocument.image;
        if (background != null) {
            drawingArea.setBackgroundBitmap(background.bitmap);
        }
        drawingArea.setGlyphModel((GlyphModel) noteDocument.getNotes().get(0));
    }

    /**
     * Sets the color of the stroke.
     */
    public void colorChanged(int color) {
        drawingArea.setColor(color);
        strokeColor = color;
    }

    @Override
    public void finish() {
        if (resultAction == -1) {
            setResultAction(ACTION_DONE);
        }
        super.finish();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int idx = item.getItemId();

        if (idx == R.id.save) {
            save();
        } else if (idx == R.id.delete) {
            DeleteDialogConfig config = DeleteDialogConfig.INSTANCE;
            new AnnotationDeleteAction(this, config, new DeleteResultListener(this))
                    .confirmDelete(Collections.singleton(noteDocument.annotation));
        } else if (idx == R.id.pen_size) {
            View v = getLibraryToolbar().actionViewOf(item);
            penSizeBtnClicked(v);
        } else if (idx == R.id.annotation_infos_btn) {
            AnnotationInfosActivity.openAnnotation(this, noteDocument.annotation, fromReader,false);
        } else if (idx == R.id.pen_color) {
            DrawColorListener cl = new DrawColorListener(this);
            if (mainContent == null) {
                mainContent = findViewById(R.id.main_content);
            }
            ColorPickerDialog cpd = new ColorPickerDialog(this, drawingArea.color, mainContent, cl);
            cpd.setColor(drawingArea.color, true);
            cpd.loadCustomColors();
        } else {
            return false;
        }
        return true;
    }

    public void goBackBtnClicked() {
        if (drawingArea != null && drawingArea.noteChanged) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    public void gotoNotebook() {
        goBackBtnClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMPORT_FINISH) {
            if (resultCode == 1) {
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
        getMenuInflater().inflate(R.menu.menu_note, menu);
        int color = ViewUtils2.resolveColor(this, R.attr.actionBarMenuColor);
        ViewUtils2.tintMenuIcons(menu, color);
        MenuItem openWithReaderMenuItem = menu.findItem(R.id.openwith_reader);
        boolean openInReaderVisible = bookInfos != null;
        if (openWithReaderMenuItem != null) {
            openWithReaderMenuItem.setVisible(openInReaderVisible);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        drawingArea.onDestroy();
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
        drawingArea.onPause();
        super.onPause();
        // Save the preferences
        SharedPreferences.Editor editor = getPreferences2().edit();
        editor.putInt(STROKE_COLOR, strokeColor);
        editor.putInt(STROKE_THICKNESS, strokeThickness);
        editor.apply();
    }

    @Override
    public void onRestart() {
        drawingArea.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        ViewUtils2.setVisibleOrGone(getLibraryToolbar(), editable);
        drawingArea.setEditable(editable);
        drawingArea.onResume();
        super.onResume();

        // Retrieve the preferences
        strokeColor = getPreferences2().getInt(STROKE_COLOR, Color.BLACK);
        colorChanged(strokeColor);

        strokeThickness = getPreferences2().getInt(STROKE_THICKNESS, 4);
        drawingArea.setThickness(strokeThickness);

        // Show annotation info only for a stored note
        Toolbar toolbar = getLibraryToolbar();
        if (toolbar != null) {
            MenuItem annotationInfoButton = toolbar.findItem(R.id.annotation_infos_btn);

            if (annotationInfoButton != null) {
                annotationInfoButton.setVisible(noteId > 0);
            }
        }
    }

    @Override
    public void onStart() {
        drawingArea.onStart();
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (StringUtils.isBlank(noteTitle)) {
                actionBar.setTitle(R.string.notebook_draw_note_title);
            } else {
                actionBar.setTitle(noteTitle);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Enable the top-left icon back button
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onStop() {
        drawingArea.onStop();
        super.onStop();
    }

    public void openOnReader() {
        if (drawingArea != null && drawingArea.noteChanged) {
            AlertDialog.Builder builder = createExitDialogBuilder();
            builder.setPositiveButton(R.string.yes, new OpenOnReaderConfirmListener(this));
            builder.setNegativeButton(R.string.no, new OpenOnReaderCancelListener(this));
            DialogHelper.showDialog(this, builder.create(), false);
        } else {
            openNoteInReader();
        }
    }

    public void penSizeBtnClicked(View v) {
        if (penSizePopup == null) {
            penSizePopup = new QuickActionPopup(v);
            // Smallest
            ActionItem smallest = createPenItem(2, R.drawable.thickness1);
            penSizePopup.actionItems.add(smallest);
            // Small
            ActionItem small = createPenItem(4, R.drawable.thickness2);
            penSizePopup.actionItems.add(small);
            // Medium
            ActionItem medium = createPenItem(8, R.drawable.thickness3);
            penSizePopup.actionItems.add(medium);
            // Large
            ActionItem large = createPenItem(12, R.drawable.thickness4);
            penSizePopup.actionItems.add(large);
            // largest
            ActionItem largest = createPenItem(16, R.drawable.thickness5);
            penSizePopup.actionItems.add(largest);
            String resources = getString(R.string.thickness);
            TextView titleView = (TextView) penSizePopup.rootView.findViewById(R.id.popup_title);
            titleView.setText(resources);
            titleView.setTextColor(penSizePopup.getAccentColor());
        }
        penSizePopup.show();
    }

    public void save() {
        Annotation annotation = noteDocument.annotation;
        String noteTitle = annotation.title;
        if (noteTitle == null || noteTitle.length() == 0) {
            if (this.noteTitle != null) {
                annotation.setTitle(this.noteTitle);
            }
        }
        annotation.contentType = ContentType.SKETCH;
        boolean isNew = annotation.isNew();
        saveAnnotation(annotation, new SaveFinishedListener(this, isNew, annotation));
    }

    public void showExitConfirm() {
        AlertDialog.Builder builder = createExitDialogBuilder();
        ExitConfirmListener ecl = new ExitConfirmListener(this);
        builder.setPositiveButton(R.string.yes, ecl);
        builder.setNegativeButton(R.string.no, ecl);
        DialogHelper.showDialog(this, builder.create(), false);
    }
}
