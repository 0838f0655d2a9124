/*
 * Supplies, through RxJava's Supplier, an Observable that reports whether annotation handling
 * should go on, after updating reader state when the annotation is a highlight. When the
 * AnnotationDeleteAction held in the shared AtomicReference has allSelected set, the highlight is
 * removed from the controller and the pages are redrawn. Otherwise the highlight presenter's
 * pending highlight is cleared, and the selection is either cancelled outright or the highlight is
 * refreshed first. An annotation that is not a highlight only produces the Observable, whose value
 * is the negation of allSelected, read again at the end.
 */
package app.reader.controller;

import app.download.AnnotationDeleteAction;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.annotation.service.AnnotationRepository;

import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class AnnotationGetTask implements Supplier {
    public final AbstractAnnotationController owner;
    public final Annotation annotation;
    public final AtomicReference state;

    public AnnotationGetTask(AbstractAnnotationController abstractAnnotationController, Annotation annotation2, AtomicReference atomicReference) {
        this.owner = abstractAnnotationController;
        this.annotation = annotation2;
        this.state = atomicReference;
    }

    @Override
    public final Object get() {
        AbstractAnnotationController owner = this.owner;
        Annotation annotation = this.annotation;
        if (annotation.isHighlight()) {
            // The reference is read here and again at the return, and the cast assumes it holds an
            // AnnotationDeleteAction.
            if (((AnnotationDeleteAction) this.state.get()).allSelected) {
                owner.removeAnnotation(annotation);
                owner.reader.invalidatePages();
            } else {
                HighlightPresenter presenter = owner.getHighlightPresenter();
                Highlight highlight = (Highlight) annotation;
                BaseHighlightController tracker = presenter.popupState;
                // This is an identity comparison, so only the exact highlight object awaiting
                // completion counts as pending. The tracker slot is cleared in both cases, so it
                // does not outlive this call.
                boolean pending = highlight == tracker.pendingHighlight;
                tracker.pendingHighlight = null;
                // A pending highlight whose content type is EMPTY is not refreshed; only the
                // selection UI is reset.
                if (pending && highlight.getContentType() == com.hw.cookie.notebook.model.ContentType.EMPTY) {
                    presenter.selectionEditor.onSelectionCancelled();
                    presenter.clearSelection();
                } else {
                    presenter.refreshHighlight(highlight);
                    presenter.getReaderController().markCacheAsDirty();
                    // A pending highlight skips page invalidation and gets only the cache dirty
                    // flag.
                    if (!pending) {
                        presenter.reader.invalidatePages();
                    }
                    Timber.w("Make the page models dirty if needed...", new Object[0]);
                    presenter.selectionEditor.onSelectionCancelled();
                    presenter.clearSelection();
                }
            }
        }
        // Emits true when not everything was selected; for example, allSelected false gives true.
        return Observable.just(!((AnnotationDeleteAction) this.state.get()).allSelected);
    }
}
