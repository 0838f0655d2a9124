/*
 * Compares the reader's current spine idref with the presenter's lastLocation. On a change, or
 * when forced, it fetches that item's annotations, clears every cached page model's annotations
 * under that model's lock, passes the list to the highlight presenter, and records the idref.
 */
package app.reader.epub3.abr;

import app.page.model.PageModel;

import com.hw.cookie.ebookreader.model.Annotation;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

/**
 * Reloads the annotations when forced or when the current spine item changed.
 */
public final class RefreshAnnotationsTask implements Runnable {
    public final Epub3AbrPresenter owner;
    public final boolean force;

    public RefreshAnnotationsTask(Epub3AbrPresenter owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public void run() {
        String idRef = owner.getBookReader3().currentIdRef;
        // && binds tighter than ||, so force alone suffices, and a null idRef without force skips
        // the refresh.
        if (force || idRef != null && !StringUtils.equals(owner.lastLocation, idRef)) {
            List<Annotation> annotations = ((AnnotationRepository) owner.annotationManager).findAnnotations(idRef);
            for (PageModel pageModel : owner.pageModelCache.getPageModels()) {
                synchronized (pageModel) {
                    pageModel.annotations.clear();
                }
            }
            ((AbrHighlightPresenter) owner.highlightPresenter).onAnnotationsLoaded(annotations);
            owner.lastLocation = idRef;
        }
    }
}
