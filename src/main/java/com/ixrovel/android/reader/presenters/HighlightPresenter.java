/*
 * Shared base for highlight handling in the reader. It keeps a color per highlight style, the
 * current default style and the popup state, and turns selection and highlight actions into tasks
 * posted to the reader host's UI thread or run through the reader's runTask. Subclasses supply
 * geometry and rendering: getBoxes maps a highlight to rectangles per page, drawHighlight and
 * applyHighlightToView render it, and createPopupState builds the controller for the highlight
 * being edited. saveHighlight opens the annotation editor, whose listener refreshes the highlight
 * and its pages after a save or cancel. refreshHighlight redraws each affected page and then
 * stores the annotation.
 */
package com.ixrovel.android.reader.presenters;

import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.BaseHighlightController;
import app.reader.controller.HighlightNotifyTask;
import app.reader.controller.HighlightPopupTask;
import app.reader.controller.HighlightSelectTask;
import app.reader.controller.ReaderComponent;
import app.reader.controller.SelectionCancelTask;
import app.reader.controller.SelectionUpdateTask;
import app.reader.render.TouchInfo;
import app.reader.panels.AnnotationActivityView;
import app.page.model.PageModel;
import app.annotation.service.AnnotationServiceImpl;
import app.model2.PageTile;
import app.multimap.MultiValueMap;

import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public abstract class HighlightPresenter extends ReaderComponent {
    /**
     * Receives each refreshed highlight for storage, and its callback opens the annotation editor.
     */
    public final AbstractAnnotationController annotationManager;
    /**
     * Gates copyText; it defaults to false and is recomputed from the COPY permission after each
     * copy.
     */
    public boolean copyEnabled;
    public Highlight currentHighlight;
    /**
     * Default style for new highlights; its id also keys the default color.
     */
    public HighlightStyle currentStyle = HighlightStyle.STYLE_HIGHLIGHT;
    /**
     * Holds a color per HighlightStyle id; SparseIntArray.get yields 0 for a style that was never
     * given a color.
     */
    public SparseIntArray colors = new SparseIntArray();
    /**
     * When this list is non-empty, setStyleColor posts a notification on a change to the highlight
     * color.
     */
    public List<PositionListener> highlights = new ArrayList();
    /**
     * Tracks the highlight the popup concerns, plus the active flag that saveHighlight clears.
     */
    public final BaseHighlightController popupState;
    public SelectionListener selectionEditor;
    public PageTile touchPoint = new PageTile(0, 0);

    /**
     * Marks which end of a highlight a dragged handle belongs to; passed through moveHandle.
     */
    public enum HighlightPosition {
        Beginning,
        End
    }

    /** The task that prepares a highlight's popup off the UI thread; the popup task it posts reaches the presenter through it. */
    public abstract static class PopupTaskListener implements Runnable {
        public final HighlightPresenter presenter;

        public PopupTaskListener(HighlightPresenter presenter) {
            this.presenter = presenter;
        }
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    public interface SelectionListener {
        void onSelectionCancelled();

        void onSelectionStarted();

        void onSelectionUpdated(Highlight highlight, MultiValueMap<Integer, PRectangle> boxes, int color, HighlightStyle highlightStyle, boolean active);

        void setHandlesActive(boolean active);

        void showSelectionPopupFor(Highlight highlight, MultiValueMap<Integer, PRectangle> boxes);
    }

    /**
     * Used by refreshHighlight for highlights that are not visible; drawHighlight handles the
     * visible ones.
     */
    public abstract void applyHighlightToView(PageModel pageModel, Highlight highlight);

    /**
     * Called from the base constructor, so it runs before the subclass's own field initializers
     * and must not rely on them.
     */
    public abstract BaseHighlightController createPopupState();

    public abstract void drawHighlight(PageModel pageModel, Highlight highlight, boolean refresh);

    /**
     * Returns rectangles keyed by page; a null result makes the callers here log a warning and
     * show nothing.
     */
    public abstract MultiValueMap<Integer, PRectangle> getBoxes(Highlight highlight);

    public abstract boolean isEditable();

    public abstract boolean isValidPosition(int position);

    public abstract double measureText(String text);

    public HighlightPresenter(AbstractBookPresenter bookPresenter, AbstractAnnotationController abstractAnnotationController) {
        super(bookPresenter);
        this.annotationManager = abstractAnnotationController;
        BookariApplication application = BookariApplication.instance;
        // Each style's color starts from an app resource. currentStyle is still STYLE_HIGHLIGHT at
        // this point, so that entry gets the default highlight color.
        this.colors.put(HighlightStyle.STYLE_SELECTION.id, ContextCompat.getColor(application, R.color.selectionBgColor));
        this.colors.put(this.currentStyle.id, ContextCompat.getColor(application, R.color.defaultHighlightColor));
        this.colors.put(HighlightStyle.STYLE_UNDERLINE.id, ContextCompat.getColor(application, R.color.defaultUnderlineColor));
        this.colors.put(HighlightStyle.STYLE_SIDE_MARK.id, ContextCompat.getColor(application, R.color.defaultSideMarkColor));
        this.colors.put(HighlightStyle.STYLE_STRIKETHROUGH.id, ContextCompat.getColor(application, R.color.defaultStrikethroughColor));
        // Created last, after the color table is filled.
        this.popupState = createPopupState();
    }

    public void updateSelection(final Highlight highlight, final MultiValueMap<Integer, PRectangle> multiValueMap, final int color, final HighlightStyle highlightStyle, final boolean active) {
        // Posted to run on the reader host's UI thread rather than on the caller's thread.
        this.reader.readerHost.runOnUiThread(new SelectionUpdateTask(this, highlight, multiValueMap, color, highlightStyle, active));
    }

    public void showSelectionPopup(final Highlight highlight, final int color, final HighlightStyle highlightStyle) {
        // Boxes are computed on the calling thread; only the popup display is posted to the UI
        // thread.
        final MultiValueMap<Integer, PRectangle> boxes = getBoxes(highlight);
        if (boxes == null) {
            Object[] args = new Object[0];
            Timber.w("Failed to find boxes for " + highlight, args);
        } else {
            this.reader.readerHost.runOnUiThread(new HighlightSelectTask(this, highlight, boxes, color, highlightStyle));
        }
    }

    public void saveHighlight(Highlight highlight, ContentType contentType) {
        this.popupState.active = false;
        // Captured before the type is overwritten so that onCancel can restore it.
        final ContentType previousContentType = highlight.getContentType();
        // Only a highlight with no content yet takes the book's title.
        if (highlight.getContentType() == ContentType.EMPTY) {
            highlight.setTitle(this.reader.bookInfos.getTitle());
        }
        highlight.contentType = contentType;
        // Called only to dismiss the selection popup if one is showing; the returned state is
        // ignored.
        getSelectionState();
        ((AnnotationActivityView) this.annotationManager.callback).openAnnotation(highlight, new AbstractAnnotationController.AnnotationListener() {
            @Override
            public void onRemove(Annotation annotation) {
                ((AnnotationServiceImpl) getSession()).clearNoteContent(annotation);
            }

            @Override
            public void onSave(Annotation annotation) {
                BaseHighlightController popupState = HighlightPresenter.this.popupState;
                // Identity check: the popup lets go of the highlight only when it is this exact
                // object.
                if (annotation == popupState.currentHighlight) {
                    popupState.currentHighlight = null;
                }
                Highlight savedHighlight = (Highlight) annotation;
                HighlightStyle highlightStyle = HighlightStyle.STYLE_SIDE_MARK;
                // A plain selection becomes a side mark once it is saved
                if (savedHighlight.getHighlightStyle() == HighlightStyle.STYLE_SELECTION) {
                    savedHighlight.style = highlightStyle;
                    // Takes the color stored for the side mark style, or 0 if none was set.
                    savedHighlight.color = colors.get(highlightStyle.id);
                }
                refreshHighlight(savedHighlight);
                AbstractBookPresenter bookPresenter = HighlightPresenter.this.reader;
                // Every page the highlight covers is refreshed so the new style shows.
                bookPresenter.refreshPages(bookPresenter.getPagesFor(savedHighlight));
            }

            @Override
            public void onCancel(Annotation annotation) {
                Object[] args = new Object[0];
                Timber.d("OnCancel...", args);
                Highlight cancelledHighlight = (Highlight) annotation;
                // Undoes the content type change made in saveHighlight.
                cancelledHighlight.contentType = previousContentType;
                refreshHighlight(cancelledHighlight);
                AbstractBookPresenter bookPresenter = HighlightPresenter.this.reader;
                bookPresenter.refreshPages(bookPresenter.getPagesFor(cancelledHighlight));
            }
        });
    }

    public void copyText(final Highlight highlight) {
        // The selection is cleared whether or not copying is allowed.
        clearSelection();
        if (this.copyEnabled) {
            Runnable copyTextTask = new Runnable() {
                @Override
                public void run() {
                    HighlightPresenter highlightPresenter = HighlightPresenter.this;
                    // Each copy uses the COPY permission and then re-reads it into copyEnabled, so
                    // once the reader reports no permission, later calls skip the copy.
                    highlightPresenter.getBookReader().usePermission(Permissions.Type.COPY);
                    highlightPresenter.copyEnabled = highlightPresenter.getBookReader().hasPermission(Permissions.Type.COPY);
                }
            };
            this.reader.runTask("CopyTextTask", copyTextTask);
            // The notification is sent right after the task is handed to runTask, not from inside
            // the task.
            getReaderController().notifyTextCopied(highlight.sectionId);
        }
    }

    public void clearSelection() {
        this.reader.readerHost.runOnUiThread(new SelectionCancelTask(this));
    }

    public TouchDispatcher.State getSelectionState() {
        SelectionListener selectionListener = this.selectionEditor;
        // With no selection editor the state is Disabled.
        return selectionListener != null ? ((SelectionEditorView) selectionListener).dismissPopupIfNeeded() : TouchDispatcher.State.Disabled;
    }

    public void moveHandle(Highlight highlight, HighlightPosition highlightPosition, TouchInfo touchInfo) {
        // The popup state moves the handle, then the reader is told its pages changed.
        this.popupState.moveHandle(highlight, highlightPosition, touchInfo);
        this.reader.onPagesChanged();
    }

    public int getCurrentColor() {
        Highlight highlight = this.popupState.currentHighlight;
        // The edited highlight's own color takes precedence; otherwise the default for
        // currentStyle applies.
        return highlight != null ? highlight.resolveColor() : getDefaultColor();
    }

    public HighlightStyle getCurrentStyle() {
        Highlight highlight = this.popupState.currentHighlight;
        return highlight != null ? highlight.getHighlightStyle() : this.currentStyle;
    }

    public int getDefaultColor() {
        // Returns 0 if currentStyle has no color entry.
        return this.colors.get(this.currentStyle.id);
    }

    public void showPopup(final Highlight highlight) {
        String message = "MRA-751 >>> initHighlightPopup-currentHighlight: " + highlight;
        Object[] args = new Object[0];
        Timber.d(message, args);
        // Set before the task runs, so getCurrentColor and getCurrentStyle reflect this highlight
        // at once.
        this.popupState.currentHighlight = highlight;

        Runnable initHighLightPopupTask = new PopupTaskListener(this) {
            @Override
            public void run() {
                Object[] taskArgs = new Object[0];
                Timber.d("MRA-751 >>> initHighlightPopup-in task", taskArgs);
                MultiValueMap<Integer, PRectangle> boxes = HighlightPresenter.this.getBoxes(highlight);
                if (boxes == null) {
                    Timber.w("Failed to find boxes for " + highlight, taskArgs);
                    return;
                }
                // The page numbers that hold boxes become the highlight's page range.
                highlight.setPageRange(boxes.keys());
                HighlightPresenter.this.reader.readerHost.runOnUiThread(new HighlightPopupTask(this, highlight, boxes));
            }
        };
        // The box lookup goes through runTask under the name InitHighlightPopupTask; only the
        // popup display returns to the UI thread.
        this.reader.runTask("InitHighlightPopupTask", initHighLightPopupTask);
    }

    public void refreshHighlight(Highlight highlight) {
        // The raw cast reads the reader's page list for this highlight as PageModel objects.
        for (PageModel pageModel : (ArrayList<PageModel>) (ArrayList) this.reader.getPagesFor(highlight)) {
            // Visible highlights are drawn with refresh false; hidden ones go through
            // applyHighlightToView.
            if (highlight.isVisible()) {
                drawHighlight(pageModel, highlight, false);
            } else {
                applyHighlightToView(pageModel, highlight);
            }
        }
        // Runs after every page is updated: the highlight is saved, then passed to
        // replaceAnnotation.
        this.annotationManager.saveAnnotation(highlight);
        this.annotationManager.replaceAnnotation(highlight);
    }

    public final void setStyleColor(int color, HighlightStyle highlightStyle) {
        this.colors.put(highlightStyle.id, color);
        // The color entry is always updated, but HighlightNotifyTask is posted to the UI thread
        // only for STYLE_HIGHLIGHT and only with at least one registered listener.
        if (highlightStyle == HighlightStyle.STYLE_HIGHLIGHT && !this.highlights.isEmpty()) {
            this.reader.readerHost.runOnUiThread(new HighlightNotifyTask(this, color));
        }
    }

    public void applyHighlightStyle(Highlight highlight) {
        // Makes this highlight's style and color the defaults for the next one. For example, a
        // green underline sets currentStyle to STYLE_UNDERLINE and its entry to green, and no
        // notification is posted because the style is not STYLE_HIGHLIGHT.
        this.currentStyle = highlight.getHighlightStyle();
        setStyleColor(highlight.resolveColor(), this.currentStyle);
    }
}
