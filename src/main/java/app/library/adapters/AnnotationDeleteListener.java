/*
 * Menu-item click listener that, when its item is clicked, asks the annotation controller to
 * select the annotation held by the bound view holder.
 */
package app.library.adapters;

import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.ReaderComponent;

import android.view.MenuItem;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.ui.adapters.AnnotationViewHolder;

public final class AnnotationDeleteListener implements MenuItem.OnMenuItemClickListener {

    public final AnnotationViewHolder annotationHolder;

    public final AbstractAnnotationController controller;


    public AnnotationDeleteListener(AnnotationViewHolder annotationHolder, AbstractAnnotationController controller) {
        this.annotationHolder = annotationHolder;
        this.controller = controller;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AnnotationViewHolder annotationViewHolder = this.annotationHolder;
        final ReaderComponent unwrappedController = controller;
        // The annotation is read from the holder at click time, so a holder rebound to another row
        // selects that row's annotation. Returning true marks the click as consumed.
        final Annotation annotation = annotationViewHolder.annotation;
        ((AbstractAnnotationController) unwrappedController).selectAnnotation(annotation);
        return true;
    }
}
