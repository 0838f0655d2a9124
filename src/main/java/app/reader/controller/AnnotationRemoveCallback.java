/*
 * Visits cached page models and removes one annotation from each model's annotation collection.
 */
package app.reader.controller;

import app.reader.render.PageModelCache;

import com.hw.cookie.ebookreader.model.Annotation;

import app.page.model.PageModel;

public final class AnnotationRemoveCallback implements PageModelCache.PageVisitor {
    public final Annotation annotation;

    public AnnotationRemoveCallback(Annotation annotation2) {
        this.annotation = annotation2;
    }

    @Override
    public final void visit(PageModel pageModel) {
        if (pageModel != null) {
            // Locks on the page model itself, so removal is serialized with other code that
            // synchronizes on the same model. Null models are skipped.
            synchronized (pageModel) {
                pageModel.annotations.remove(this.annotation);
            }
        }
    }
}
