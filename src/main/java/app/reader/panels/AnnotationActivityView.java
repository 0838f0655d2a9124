/*
 * Opens existing annotations from the reader and starts new notes from a popup. Text and word
 * annotations are stored in BaseReaderView.pendingAnnotation and handed to
 * AnnotationInfosActivity. Sketches get an intent to DrawNoteActivity, which the host starts for a
 * result after the listener and annotation are recorded in fields. A sketch with no background is
 * given the current page bitmap from bitmapProvider, written to the cache, as its background. The
 * popup's two entries run ExitSelectModeRunnable, which adds a text or sketch bookmark through
 * annotationManager and then tells the host that note creation started.
 */
package app.reader.panels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.android.notes.activities.DrawNoteActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.bookinfos.util.BookInfosUtil;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.chrome.ReaderChromeBase;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractAnnotationController.AnnotationListener;
import app.reader.controller.AbstractAnnotationController.AnnotationTag;
import app.reader.controller.GroupMemberManager;
import app.quickaction.QuickActionPopup;
import ui.widget.popup.Popup;

public class AnnotationActivityView implements AnnotationTag {
    public final Context context;
    public final ReaderActivityInterface host;
    public final AnnotationRenderer annotationRenderer;
    /**
     * Not set by the constructor. It must be assigned before a popup entry runs, because
     * ExitSelectModeRunnable calls it without a null check.
     */
    public AbstractAnnotationController annotationManager;
    public AnnotationListener annotationListener;
    /**
     * Must be set before a sketch with no background is opened, because openAnnotation calls it
     * without a null check.
     */
    public BitmapProvider bitmapProvider;
    public Annotation currentAnnotation;
    public GroupMemberManager groupMemberManager;
    public QuickActionPopup notePopup;

    public AnnotationActivityView(Context context, AnnotationRenderer annotationRenderer, ReaderActivityInterface host) {
        this.context = context;
        // The renderer and the host are checked for null; the context is not.
        BookInfosUtil.requireNonNull(annotationRenderer);
        this.annotationRenderer = annotationRenderer;
        BookInfosUtil.requireNonNull(host);
        this.host = host;
    }

    /**
     * Does nothing until showNotePopup has created the popup.
     */
    public void dismissNotePopup() {
        Popup popup = this.notePopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * A null listener is replaced by an AnnotationEventHandler bound to this view. Content types
     * other than TEXT, WORD and SKETCH fall through both branches and nothing opens.
     */
    public void openAnnotation(Annotation annotation, AnnotationListener listener) {
        if (listener == null) {
            listener = new AnnotationEventHandler(this);
        }
        if (annotation.getContentType() != ContentType.TEXT && annotation.getContentType() != ContentType.WORD) {
            if (annotation.getContentType() == ContentType.SKETCH) {
                Intent intent;
                if (annotation.getBackgroundType() == BackgroundType.NONE) {
                    Bitmap bitmap = this.bitmapProvider.getBitmap();
                    // With no page bitmap no intent is built, so nothing is launched and
                    // annotationListener and currentAnnotation keep their earlier values.
                    if (bitmap == null) {
                        Log.w("AnnotationActivityView", "Missing bitmap, can't open annotation: " + annotation);
                        intent = null;
                    } else {
                        BookariApplication.instance.trackNoteAction(ContentType.SKETCH, "Open");
                        intent = new Intent(this.context, DrawNoteActivity.class);
                        Bundle bundle = new Bundle();
                        // The current page is saved to the cache and used as the note's background
                        FileOutputStream stream = null;
                        try {
                            // If the file cannot be opened, the error is only logged and the
                            // intent is still sent with the file-name extra.
                            stream = new FileOutputStream(new File(this.context.getCacheDir(), "NoteBackground.jpg"));
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        } catch (FileNotFoundException e) {
                            Log.e("DrawNoteActivity", e.getMessage(), e);
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Key and value are the same file name, relative to the cache directory.
                        bundle.putString("NoteBackground.jpg", "NoteBackground.jpg");
                        // 6: sensor landscape, 7: sensor portrait (ActivityInfo screen orientations)
                        int orientation;
                        // Example: a 1200x800 bitmap gives 6; a square or taller bitmap gives 7.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            orientation = 6;
                        } else {
                            orientation = 7;
                        }
                        bundle.putInt("ORIENTATION", orientation);
                        BaseReaderView.pendingAnnotation = annotation;
                        intent.putExtras(bundle);
                    }
                } else {
                    // A sketch that has a background is passed by its id rather than by a page
                    // image.
                    ContentType contentType = annotation.getContentType();
                    BookariApplication.trackEvent(MnoActivityType.Note.name(), "Open", contentType.name());
                    BaseReaderView.pendingAnnotation = annotation;
                    intent = new Intent(this.context, DrawNoteActivity.class);
                    intent.putExtra("NOTE_ID", annotation.id);
                    intent.putExtra("IS_FROM_READER", true);
                }
                if (intent != null) {
                    this.annotationListener = listener;
                    this.currentAnnotation = annotation;
                    // Any earlier DrawNoteActivity result is cleared before the new launch.
                    DrawNoteActivity.pendingResult = null;
                    this.host.startActivityForResult(intent, 5489);
                }
            }
        } else {
            BaseReaderView.pendingAnnotation = annotation;
            this.annotationListener = listener;
            AnnotationInfosActivity.openAnnotation(((ReaderChromeBase) this.host.getHost()).activity, annotation, false, false);
        }
    }

    public void showNotePopup(View view) {
        // Replaces any earlier popup reference, so dismissNotePopup only reaches the latest popup.
        this.notePopup = NotebookActivity.createNotePopup(view, new ExitSelectModeRunnable(ContentType.TEXT), new ExitSelectModeRunnable(ContentType.SKETCH));
    }

    public class ExitSelectModeRunnable implements Runnable {
        public final ContentType contentType;

        public ExitSelectModeRunnable(ContentType contentType) {
            this.contentType = contentType;
        }

        @Override
        public void run() {
            Log.w("AnnotationActivityView", "TODO: exitSelectModeIfNeeded()");
            // Any other content type adds no bookmark, but the host is still notified below.
            switch (this.contentType) {
                case TEXT:
                    AnnotationActivityView.this.annotationManager.addBookmark(ContentType.TEXT);
                    break;
                case SKETCH:
                    AnnotationActivityView.this.annotationManager.addBookmark(ContentType.SKETCH);
                    break;
                default:
                    break;
            }

            AnnotationActivityView.this.host.onNoteCreationStarted();
        }
    }

    /**
     * Supplies the page image used as a sketch background. It may return null, and openAnnotation
     * then opens nothing.
     */
    public interface BitmapProvider {
        Bitmap getBitmap();
    }
}
